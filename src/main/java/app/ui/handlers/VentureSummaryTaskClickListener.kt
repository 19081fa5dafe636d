/*
 * Handles taps on a retainer's venture task. Mode 0 asks to cancel the venture. Any other mode
 * reloads the venture status, and VentureResultCallback then reports the task as pending. Both
 * paths build the task's label with formatTaskLabel from its level and name.
 */
package app.ui.handlers

import android.view.View
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.quanefen.sight.dto.response.VentureType
import com.quanefen.sight.view.VentureSummaryActivity
import unnamed.NgLimitClickListener
import java.util.HashMap

class VentureSummaryTaskClickListener(
    private val activity: VentureSummaryActivity,
    private val retainer: Retainer,
    private val task: RetainerVentureTask,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> handleCancelVenture()
            else -> handleVenturePresence()
        }
    }

    private fun handleCancelVenture() {
        val retainerId = retainer.retainerId
        val ventureType = VentureType.getVentureType(task.taskTypeName)
        val taskName = task.taskName
        val loc = activity.formatTaskLabel(task.taskLevel, taskName)
        // Procurement ventures take the App message, and every other type takes the Game message.
        val key = if (ventureType == VentureType.PROCUREMENT)
            "Venture_Cancel_Confirm_App" else "Venture_Cancel_Confirm_Game"

        val menu = SightRepository.findMenuEntry(key)
        val replaceMap = HashMap<String, List<String>>()
        replaceMap["MessageMain"] = listOf(loc)
        // The dialog is attached to whatever activity the tracker reports as current, and the !!
        // throws when there is none.
        val dialog = ConfirmDialog(SightApplication.instance.activityTracker.currentActivity!!, menu, replaceMap)
        // The dialog's listener is NgLimitClickListener kind 0x14 with the retainer id.
        dialog.listener = NgLimitClickListener(0x14, activity, retainerId)
        dialog.show()
    }

    private fun handleVenturePresence() {
        val retainerId = retainer.retainerId
        val taskName = task.taskName
        val loc = activity.formatTaskLabel(task.taskLevel, taskName)
        // With no presenter, the tap is ignored.
        val presenter = activity.presenter ?: return
        presenter.loadVentureStatus(retainerId, VentureResultCallback(loc, activity))
    }
}
