package app.ui.handlers

import app.blocklist.CharacterWidgetBase
import app.ui.adapter.SettingsOptionAdapter

/**
 * The name display chosen in the widget settings dialog: kept in the widget's model, then the
 * screen shows it.
 */
class NameFormatSelectedCallback(
    private val helper: CharacterWidgetBase<*>,
    private val owner: BaseWidgetConfigActivity<*>
) : (SettingsOptionAdapter.ThemeOption) -> Unit {
    override fun invoke(option: SettingsOptionAdapter.ThemeOption) {
        helper.setNameDisplayPolicy(option.key)
        owner.refreshUi()
    }
}
