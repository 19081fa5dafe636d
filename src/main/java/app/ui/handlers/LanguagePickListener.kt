package app.ui.handlers

import android.widget.TextView
import app.ui.adapter.SettingsOptionAdapter
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The app language chosen in the settings: stored under "app_language", and the screen is built
 * again so its texts follow the new language.
 */
class LanguagePickListener(
    private val activity: SettingsActivity
) : (SettingsOptionAdapter.ThemeOption) -> Unit {
    override fun invoke(option: SettingsOptionAdapter.ThemeOption) {
        if (option.code == SettingUtil.getAppLanguage()) return
        SettingUtil.saveString("app_language", option.code)
        activity.findViewById<TextView>(R.id.txt_language).text = option.label
        activity.recreate()
    }
}
