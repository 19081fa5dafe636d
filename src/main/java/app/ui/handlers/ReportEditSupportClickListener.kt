/*
 * Report edit screen buttons: mode 0 opens the support page through a chooser of apps able to view
 * the link; any other mode closes the screen.
 */
package app.ui.handlers

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.LinkHelper
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ReportEditSupportClickListener(
    val activity: ReportEditActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.startChooserIntent(
                    Intent(Intent.ACTION_VIEW, Uri.parse(LinkHelper.instance.getSupportUrl(activity)))
                )
            }
            else -> {
                activity.finish()
                // The screen is held in place while it slides to the bottom.
                activity.applyTransition(
                    R.anim.hold,
                    R.anim.slide_to_bottom
                )
            }
        }
    }
}
