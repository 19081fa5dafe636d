/*
 * Click handler that opens url through the home activity's web helper, tagged "guide" for mode 0
 * and "qa" for any other mode. url must be non-null by click time.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.HomeActivity

class HelpLinkClickListener(
    private val activity: HomeActivity,
    private val url: String?,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                HomeActivity.DEFAULT_VALUE
                activity.getWebHelper().showUrl(url!!, "guide")
            }
            else -> {
                HomeActivity.DEFAULT_VALUE
                activity.getWebHelper().showUrl(url!!, "qa")
            }
        }
    }
}
