package animation

import android.content.Intent
import android.view.View
import app.ui.LinkHelper
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.SplashActivity

/**
 * Error dialog actions that leave the screen: [kind] 0 starts the app again from the splash screen,
 * 1 shows the maintenance news.
 */
class NavigationClickListener(private val kind: Int, private val activity: BaseDrawerActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val restart = Intent(activity, SplashActivity::class.java)
                restart.action = Intent.ACTION_MAIN
                restart.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(restart)
                activity.finish()
            }
            else -> activity.getWebHelper().showUrl(LinkHelper.instance.getNewsUrl(activity), "")
        }
    }
}
