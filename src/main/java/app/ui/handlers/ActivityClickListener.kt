/*
 * Handles clicks on the widget configuration screen's buttons: action 0 closes the activity, and
 * any other action value opens the widget guide page through the activity's web helper.
 */
package app.ui.handlers

import android.view.View
import app.common.data.SightRepository
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Click listener for buttons in [BaseWidgetConfigActivity]
 */
class ActivityClickListener(
    val activity: BaseWidgetConfigActivity<*>,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.finish()
            else -> openWebPage()
        }
    }

    /**
     * Open the widget guide page in the common web view
     */
    private fun openWebPage() {
        val guideUrl = SightRepository.instance.getZoneName("GUIDE_APP_WIDGET_FIX")

        // The value from getZoneName is resolved against the activity, with the Lodestone language
        // string as its only argument, to give the final address.
        val url = ResourceHelper.ResourceLookup.resolveString(activity, guideUrl
            , listOf(activity.getString(R.string.LANG_lodestone)))
        activity.getWebHelper().showUrl(url, "")
    }

}
