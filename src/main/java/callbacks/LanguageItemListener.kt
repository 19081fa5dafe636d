package callbacks

import android.app.Dialog
import app.ui.adapter.NewsSettingAdapter
import com.quanefen.sight.view.NewsNotificationSettingActivity

/** The language dialog of the news settings: the chosen language is kept and shown, and the dialog closes. */
class LanguageItemListener(
    val kind: Int,
    val activity: NewsNotificationSettingActivity,
    val dialog: Dialog,
) : NewsSettingAdapter.OptionSelectListener {

    override fun onOptionSelected(option: NewsSettingAdapter.SettingOption) {
        dialog.dismiss()
        activity.settings.language = option.key
        activity.languageText.text = option.label
    }
}
