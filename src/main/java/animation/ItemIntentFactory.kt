package animation

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.StartActivity

/**
 * Error dialog actions that open another screen in place of the whole task: [kind] 0 the home
 * screen, 1 the start screen, where the app registers again for a new token.
 */
class ItemIntentFactory(private val kind: Int, private val activity: BaseDrawerActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val target = if (kind == 0) HomeActivity::class.java else StartActivity::class.java
        val intent = Intent(activity, target)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }
}
