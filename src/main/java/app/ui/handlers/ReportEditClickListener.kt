/*
 * Handles clicks on the report edit screen. Action 0 closes the screen at once, using the hold and
 * slide-to-bottom animations. Any other action first shows a confirmation dialog built from a menu
 * entry.
 */
package app.ui.handlers

import android.view.View
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ReportEditClickListener(private val activity: ReportEditActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 0 is the only action value that skips the confirmation dialog.
        if (action == 0) {
            ReportEditActivity.INITIAL_STATE
            activity.finish()
            activity.applyTransition(R.anim.hold, R.anim.slide_to_bottom)
            return
        }
        ReportEditActivity.INITIAL_STATE
        val dialogMsg64 = SightRepository.findMenuEntry("App_Common_EditClear_Cofnrim")
        val dialog = ConfirmDialog(activity, dialogMsg64, null)

        // Any other action asks first, and only confirming runs ReportEditSupportClickListener with 1.
        val alert = ReportEditSupportClickListener(activity, 1)
        dialog.listener = alert
        dialog.show()
    }
}
