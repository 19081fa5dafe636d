package popup

import app.ui.adapter.SettingsAdapter

/**
 * The single-choice setting dialog; its rows report to the settings adapter's listener.
 */
object SettingPopup {
    interface SettingListener : SettingsAdapter.SettingListener
}
