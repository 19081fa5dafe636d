package app.market.category

import android.content.Intent
import app.blocklist.AddressBookViewModelBase
import app.data.FirestoreChatRoomData
import app.dto.AddressBookCharacterDto
import app.dto2.ScheduleModel

/**
 * The schedule detail screen as its controller (ScheduleController) and tabs drive it. The
 * loading members come from the screen's base (BaseDrawerActivity).
 */
interface ScheduleDetailCallback {
    fun onScheduleLoaded(p0: ScheduleModel.Schedule)

    /** The schedule is gone on the server. */
    fun onScheduleDeleted(p0: ScheduleModel.Schedule)

    /** No schedule could be loaded. */
    fun firestoreCall()

    fun onShareRoomLoaded(room: FirestoreChatRoomData?)

    /** The member characters to show, by cid. */
    fun loadGroups(ids: List<String>)

    fun setNotifyChecked(checked: Boolean)

    fun applyAlarmSelection()

    // A stored alarm no longer fits the loaded schedule: moved, removed, or the schedule canceled.
    fun showAlarmUpdateDialog(schedule: ScheduleModel.Schedule)

    fun showAlarmDeleteDialog(schedule: ScheduleModel.Schedule)

    fun showAlarmDeleteCanceled(schedule: ScheduleModel.Schedule)

    fun onCharacterSelected(character: AddressBookCharacterDto)

    /** The same, as the comment dialog's listener names it. */
    fun onCharacterClicked(character: AddressBookCharacterDto) = onCharacterSelected(character)

    /** Opens the report form for a member's comment (the form reads it as a Member). */
    fun openReport(member: ScheduleModel.Member)

    fun launchIntent(intent: Intent)

    fun finishWithResult(scheduleChanged: Boolean)

    /** Opens the answer screen. */
    fun refresh()

    fun getPresenter(): AddressBookViewModelBase

    fun showProgressBar()

    fun showContent()

    fun showLoading(show: Boolean) = if (show) showProgressBar() else showContent()

    fun hideLoading() = showContent()
}
