package app.ui.handlers

import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.view.VentureSummaryActivity

/**
 * After the venture status is reloaded, tells that the task [taskLabel] is still under way.
 */
class VentureResultCallback(private val taskLabel: String, private val activity: VentureSummaryActivity) : () -> Unit {
    override fun invoke() {
        activity.hideLoading()
        val message = SightRepository.findMenuEntry("Venture_Status_Pending")
        val map = HashMap<String, List<String>>()
        map["MessageMain"] = listOf(taskLabel)
        ConfirmDialog(activity, message, map).show()
    }
}
