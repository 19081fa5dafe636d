/*
 * Kind 0 sends the accept switch's state to reloadRetainerVenture for this retainer. Any other
 * kind shows the Venture_Complete_Ng_Bag announcement and slides the announce view in.
 */
package app.ui.handlers

import android.view.View
import animation.AnimationHelper
import com.quanefen.sight.view.VentureSummaryActivity

class VentureNoticeSwitchClickListener(private val activity: VentureSummaryActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Does nothing while the switch or presenter is missing. retainerId must already
                // be set.
                val accept = activity.acceptSwitch ?: return
                val db = activity.retainerVenturePresenter ?: return
                db.reloadRetainerVenture(
                    activity.retainerId!!, accept.isChecked,
                    RetainerVentureSuccessHandler(activity, accept.isChecked),
                    RetainerVentureFailureHandler(activity, accept.isChecked)
                )
            }

            else -> {
                activity.showAnnouncementByKey("Venture_Complete_Ng_Bag", null)
                AnimationHelper.slideInWithFade(activity, activity.announceView, 0)
            }
        }
    }
}
