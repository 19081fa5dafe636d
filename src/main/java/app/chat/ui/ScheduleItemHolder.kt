package app.chat.ui

import app.dto.AddressBookCharacterDto
import app.dto2.ScheduleModel
import app.market.category.ScheduleDetailCallback

/**
 * A member's comment on a schedule as its "others" dialog acts on it (DialogConfirmListener): the
 * detail screen that shows it, the member's character (item 0) and what a report is about (item 1).
 */
class ScheduleItemHolder(
    val listener: ScheduleDetailCallback,
    val character: AddressBookCharacterDto,
    val report: ScheduleModel.ScheduleMember
)
