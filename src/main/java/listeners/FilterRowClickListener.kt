package listeners

import android.content.Intent
import android.view.View
import app.ui.adapter.SettingsOptionAdapter
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SplashActivity

/**
 * The theme confirm button: [kind] 14 stores the chosen [theme] as the app skin and restarts the
 * app so the new style applies to every screen.
 */
class FilterRowClickListener(
    private val kind: Int,
    private val theme: SettingsOptionAdapter.ThemeOption,
    private val activity: SettingsActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        SettingUtil.saveString("app_skin", theme.code)
        // Restart the app from the splash screen with a fresh task
        val intent = Intent(activity, SplashActivity::class.java)
        intent.action = "android.intent.action.MAIN"
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
    }
}
