/*
 * Runs when a venture finishes. It marks the summary activity completed, then shows the
 * Venture_Complete_Ok dialog with messageSub stored under the MessageSub key.
 */
package app.ui.handlers

import app.common.data.SightRepository
import app.menu.ConfirmDialog
import callback.Callback2
import com.quanefen.sight.view.VentureSummaryActivity

class VentureCompleteCallback(
    private val activity: VentureSummaryActivity,
    private val messageSub: String,
    private val extra: String
) : Callback2<Int?, Unit> {

    override fun invoke(ventureId: Int?) {
        activity.completed = true

        val entry = SightRepository.findMenuEntry("Venture_Complete_Ok")
        val subs = HashMap<String, List<String>>()
        subs["MessageSub"] = listOf(messageSub)

        val dialog = ConfirmDialog(activity, entry, subs)

        dialog.listener = ClickHandler(activity, 9)

        // The negative button's listener receives the venture id, which may be null, along with
        // the dialog itself and the extra string.
        dialog.negativeListener = VentureClickListener(1, activity, ventureId, dialog, extra)
        dialog.show()
    }
}
