package app.ui.handlers

import android.view.View
import app.ui.LinkHelper
import com.quanefen.sight.view.ServiceUsageActivity

/**
 * The service usage screen's links to the service plan guide: the plan's info icon (0), the plan
 * banner (1) and the kupo nuts expiry button of the points dialog (2).
 */
class PlanInfoClickListener(private val activity: ServiceUsageActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.getWebHelper().showUrl(LinkHelper.instance.getServicePlanUrl(activity), "guide")
    }
}
