/*
 * Applies a chosen theme option to the scrip widget setup by storing its value in the view model's
 * config and showing its label in the name field.
 */
package app.ui.handlers

import app.ui.adapter.SettingsOptionAdapter
import com.quanefen.sight.view.ScripWidgetConfigureActivity

class ScripOptionSelectHandler(
    private val activity: ScripWidgetConfigureActivity
) : (Any?) -> Any? {
    override fun invoke(option: Any?): Any? {
        val themeOption = option as SettingsOptionAdapter.ThemeOption
        val viewModel = activity.getConfigViewModel()
        // A null config stays null; otherwise only displayScrip changes in the copy.
        viewModel.config = viewModel.config?.copy(displayScrip = themeOption.value)
        // Throws if the binding is not set, so this must run while the view exists.
        val binding = activity.binding!!
        binding.scripName.setText(themeOption.label)
        return Unit
    }
}
