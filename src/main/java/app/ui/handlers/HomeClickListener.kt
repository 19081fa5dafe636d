/*
 * Handles clicks on HomeActivity controls, and value, fixed when the listener is built, chooses
 * the action. Values 1 to 4 launch an activity through home.activityLauncher. Values 2 and 3 check
 * and set home.isNavigating, so further taps launch nothing until the flag is cleared, while 1 and
 * 4 launch every time. Value 0 clears that flag and sets closeRequested.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import app.presenter.IndexCallback
import app.request.ItemProvider
import com.quanefen.sight.view.DevToolsActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.SettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class HomeClickListener(
    private val home: HomeActivity,
    private val value: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (value) {
            0 -> {
                // Clearing isNavigating here lets the guarded launches of values 2 and 3 run
                // again.
                home.isNavigating = false
                home.closeRequested = true
            }
            1 -> {
                var intent = Intent(home, NewArrivalNewsArticleListActivity::class.java)
                // No isNavigating check or set here, so repeated taps each launch the news list.
                home.activityLauncher.launch(intent)
            }
            2 -> {
                if (home.isNavigating) {
                    return
                }
                home.isNavigating = true

                var intent = Intent(home, NewArrivalNewsArticleListActivity::class.java)

                home.activityLauncher.launch(intent)
            }
            3 -> {
                if (home.isNavigating) {
                    return
                }
                home.isNavigating = true
                var intent = Intent(home, SettingsActivity::class.java)
                home.activityLauncher.launch(intent)
                // The slide animation is applied after the launch, and only for the settings and
                // dev tools screens.
                home.applyExitAnimation(R.anim.slide_from_right)
            }
            4 -> {
                var intent = Intent(home, DevToolsActivity::class.java)
                home.activityLauncher.launch(intent)
                home.applyExitAnimation(R.anim.slide_from_right)
            }
            else -> {

                // Any other value, such as 5, posts online status 1 (shown) and passes the result
                // to IndexCallback. Nothing happens while pageManager is null.
                var pages = home!!.pageManager
                if (pages != null) {
                    val callback = IndexCallback(pages, 1)
                    val itemProvider = ItemProvider.getInstance()
                    itemProvider.postOnlineStatus(1, callback)
                }
            }
        }
    }
}
