package listeners

import android.view.View
import app.ui.adapter.SettingsOptionAdapter
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity

/**
 * The theme confirm button: [kind] 14 stores the chosen [theme] as the app skin and rebuilds the
 * screen so the new style applies.
 */
class FilterRowClickListener(
    private val kind: Int,
    private val theme: SettingsOptionAdapter.ThemeOption,
    private val activity: SettingsActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        SettingUtil.saveString("app_skin", theme.code)
        activity.recreate()
    }
}
