/*
 * When a theme is picked, closes the picker and opens a confirm dialog built from the
 * Config_Theme_Confirm menu entry; the answer goes to a FilterRowClickListener created with 14 and
 * the chosen theme.
 */
package app.ui.handlers

import android.app.AlertDialog
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import app.ui.adapter.SettingsOptionAdapter
import com.quanefen.sight.view.SettingsActivity
import listeners.FilterRowClickListener
import java.util.HashMap

/**
 * Confirm dialog when user selects a theme in the theme picker.
 */
class ThemeConfirmListener(
    private val dialog: AlertDialog,
    private val activity: SettingsActivity
) : SettingsOptionAdapter.ThemeSelectionListener {

    override fun onThemeSelected(theme: SettingsOptionAdapter.ThemeOption) {
        dialog.dismiss()

        val menu = SightRepository.findMenuEntry("Config_Theme_Confirm")

        val args = HashMap<String, List<String>>()
        // The theme's message fills the dialog's MessageMain argument as a one-item list.
        args.put("MessageMain", listOf(theme.message))
        val confirmDialog = ConfirmDialog(activity, menu, args)
        confirmDialog.listener = FilterRowClickListener(14, theme, activity)
        confirmDialog.show()
    }
}
