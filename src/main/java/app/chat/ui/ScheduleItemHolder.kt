package app.chat.ui

import app.dto.AddressBookCharacterDto
import app.dto2.ScheduleModel
import app.market.category.ScheduleDetailCallback

/**
 * A member row of a schedule's detail as its dialog acts on it (DialogConfirmListener): the
 * detail screen that shows it, the member's character (item 0) and the comment a report is about
 * (item 1).
 */
class ScheduleItemHolder(
    val listener: ScheduleDetailCallback,
    val character: AddressBookCharacterDto,
    val report: ScheduleModel.Member
)
