package app.ui.handlers

import android.view.View
import app.blocklist.ScripWidget
import app.menu.SettingDialog
import app.ui.adapter.SettingsOptionAdapter
import app.presenter.RegisterTokenCallback
import app.request.LoginProvider
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.ScripWidgetConfigureActivity
import com.quanefen.sight.view.StartActivity

/**
 * Click handler of several screens; [kind] picks the action on [target].
 */
class ClickAction(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Login kick dialogs
            0, 1 -> if (target is BaseWidgetConfigActivity<*>) {
                // Satisfaction widget settings: the guide to setting the widget up
                ActivityClickListener(target, 1).onClick(v)
            } else {
                // Market listing: the login-kick confirm (0) and the backend loading dialog (1)
                ItemMarketClickListener(target as ItemMarketListingActivity, kind).onClick(v)
            }
            // Scrip widget settings: which scrips the widget shows
            4 -> (target as ScripWidgetConfigureActivity).let { activity ->
                val options = arrayListOf("crafter", "gatherer").map {
                    SettingsOptionAdapter.ThemeOption(it, ScripWidget.getScripDisplayName(activity, it))
                }
                val current = options.firstOrNull { it.key == activity.getConfigViewModel().config?.displayScrip }
                SettingDialog(activity, null, ArrayList(options), current) { ScripOptionSelectHandler(activity)(it) }.createDialog().show()
            }
            // Rows forward the tap to their spinner or radio button
            5, 12 -> (target as View).performClick()
            // Start screen: the terms come first; once agreed to, the app registers for a token
            7 -> (target as StartActivity).run {
                if (SettingUtil.getPreferences().getFloat("version_terms_of_service", 0f) < 1.0f) {
                    openTermsOfService()
                } else {
                    LoginProvider.getInstance().registerToken(RegisterTokenCallback(activityHelper!!))
                }
            }
        }
    }
}
