package app.ui.handlers

import android.content.Intent
import android.view.View
import app.ui.LinkHelper
import com.quanefen.sight.view.PointExpirationDateActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The service usage screen's links: the plan's info icon (0) and the plan banner (1) open the
 * service plan guide; the kupo nuts expiry button of the points dialog (2) opens the expiry dates.
 */
class PlanInfoClickListener(private val activity: ServiceUsageActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index == 2) {
            activity.startActivity(Intent(activity, PointExpirationDateActivity::class.java))
            activity.applyExitAnimation(R.anim.slide_from_bottom)
            return
        }
        activity.getWebHelper().showUrl(LinkHelper.instance.getServicePlanUrl(activity), "guide")
    }
}
