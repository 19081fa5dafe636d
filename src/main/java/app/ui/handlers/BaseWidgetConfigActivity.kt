/*
 * Builds the configuration screen for a home-screen widget whose data comes from a model supplied
 * by the subclass. onCreate sets a cancelled result, inflates the binding and requires a nonzero
 * appWidgetId extra. It then merges accounts from three item sources into the login character
 * history and hands that list to the model before loading it. On each resume, refreshUi asks
 * getModel again for every section, toggles panels, wires the buttons, spinner and checkboxes to
 * listeners, and ends with the subclass's bindExtraViews.
 */
package app.ui.handlers

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.alarm.WidgetSettingsHelper
import app.blocklist.CharacterWidgetBase
import app.dto2.AppSettings
import selection.SelectionLabel
import app.source.DefaultItemSource
import app.source.SecondItemSource
import app.source.ThirdItemSource
import app.ui.adapter.StatusVisibilityAdapter
import app.ui.binding.SatisfactionWidgetConfigureBinding
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.BaseDrawerActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionCallback
import unnamed.NgLimitClickListener

abstract class BaseWidgetConfigActivity<T : Any> : BaseDrawerActivity() {
    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SatisfactionWidgetConfigureBinding

    abstract fun reloadData()
    /**
     * A null result makes refreshUi return at once and makes onCreate skip loading the model.
     */
    abstract fun getModel(): CharacterWidgetBase<T>?
    abstract fun bindExtraViews()

    abstract fun onWidgetUpdate(activity: BaseWidgetConfigActivity<T>, appWidgetManager: AppWidgetManager, id: Int)
    abstract fun onWidgetRestore(activity: BaseWidgetConfigActivity<T>, appWidgetManager: AppWidgetManager, id: Int)

    open fun refreshUi() {
        val data = getModel() ?: return
        binding.titleView.setText(data.getTitle(this))
        binding.descriptionView.setText(data.getDescription(this))

        val data2 = getModel()
        when {
            data2 != null -> {
                // A valid model hides the action button and shows the secondary button; an invalid
                // one does the reverse, and each button gets its own listener.
                if (data2.isValid()) {
                    binding.actionButton.setVisibility(View.GONE)
                    binding.secondaryButton.setVisibility(View.VISIBLE)
                    binding.secondaryButton.setOnClickListener(ActionClickHandler(this, 0))
                } else {
                    binding.actionButton.setVisibility(View.VISIBLE)
                    binding.secondaryButton.setVisibility(View.GONE)
                    binding.actionButton.setOnClickListener(ActionCallback(this, 5))
                }
                binding.settingsButton.setOnClickListener(ActivityClickListener(this, 0))
            }
            else -> {
            }
        }

        // A valid model only gets the setup panel. The early return skips the spinner, highlight,
        // name and compact rows and bindExtraViews.
        if (data.isValid()) {
            showSetupPanel()
            return
        }

        binding.setupPanel.setVisibility(View.GONE)
        binding.errorPanel.setVisibility(View.VISIBLE)

        val data3 = getModel()
        if (data3 != null) {
            val characters = data3.characters
            val selectedId = data3.characterId
            var selectedIndex = -1
            // Linear search by account id. For characters with ids [A, B, C] and characterId B,
            // selectedIndex becomes 1.
            for ((index, character) in characters.withIndex()) {
                if (character.account.id == selectedId) {
                    selectedIndex = index
                    break
                }
            }
            // Without the selected character in the list, fall back to the setup panel
            if (selectedIndex != -1 && characters.isNotEmpty()) {
                val options = ArrayList<SelectionLabel>()
                for (character in characters) {
                    options.add(SelectionLabel(character))
                }
                val adapter = StatusVisibilityAdapter(this, options)
                // Falls back to 0 when no app character is set or it has no account.
                val currentIndex = SettingUtil.getAppCharacter()?.account?.index ?: 0
                adapter.itemIndex = currentIndex
                binding.spinner.setAdapter(adapter)
                adapter.notifyDataSetChanged()
                // options is built in the same order as characters, so selectedIndex picks the
                // matching spinner row.
                binding.spinner.setSelection(selectedIndex)
                binding.spinner.setOnItemSelectedListener(ItemSelectedHandler(this, currentIndex, characters, data3))
                binding.chooseButton.setOnClickListener(ActionClickHandler(this, 1))
            } else {
                showSetupPanel()
            }
        }

        val data4 = getModel()
        if (data4 != null) {
            binding.highlightCheck.setChecked(data4.isHighlighted())
            binding.highlightCheck.setOnClickListener(NgLimitClickListener(2, this, data4))
        }

        val data5 = getModel()
        // The name row is bound only when the model has a config.
        if (data5 != null && data5.config != null) {
            val format = CharacterWidgetBase.getCharacterNameFormat(this, data5.getNameDisplayPolicy())
            binding.nameText.setText(format)
            binding.nameButton.setOnClickListener(OptionClickListener(data5, this))
        }

        val data6 = getModel()
        if (data6 != null) {
            binding.compactCheck.setChecked(data6.isCompact())
            binding.compactCheck.setOnClickListener(OptionClickListener(this, data6))
        }

        bindExtraViews()
    }

    /**
     * Shows only the setup panel and hides both the spinner panel and the error panel.
     */
    fun showSetupPanel() {
        binding.setupPanel.setVisibility(View.VISIBLE)
        binding.spinnerPanel.setVisibility(View.GONE)
        binding.errorPanel.setVisibility(View.GONE)
        binding.setupButton.setOnClickListener(ActivityClickListener(this, 1))
    }

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The result is set to cancelled before anything else, so if the activity finishes early
        // the host does not add the widget.
        setResult(RESULT_CANCELED)

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_widget_configure, (null as ViewGroup?), false)
        setContentView(binding.root)
        configureActionBar()

        // A missing extra yields the default 0, which is AppWidgetManager.INVALID_APPWIDGET_ID, so
        // the screen closes.
        val appWidgetId = getIntent().getIntExtra("appWidgetId", 0)
        if (appWidgetId == 0) {
            finish()
            return
        }

        val data = getModel() ?: return
        data.widgetId = appWidgetId
        WidgetSettingsHelper()

        // Collect characters from all settings sources
        val characters = SettingUtil.getLoginCharacterHistory()
        val handlers = arrayOf(
            DefaultItemSource(),
            SecondItemSource(),
            ThirdItemSource()
        )
        val allCharacters = ArrayList<AppSettings>()
        // Accounts are gathered in source order: default, second, then third.
        for (handler in listOf(*handlers)) {
            for (character in handler.getAccounts()) {
                allCharacters.add(AppSettings(0, null, character))
            }
        }

        // Deduplicate by account ID
        val seen = HashSet<Any>()
        val unique = ArrayList<AppSettings>()
        for (item in allCharacters) {
            // HashSet.add returns false for a repeated characterId, so only the first occurrence
            // in source order is kept.
            if (seen.add(item.character.characterId)) {
                unique.add(item)
            }
        }

        // Add only new characters
        for (item in unique) {
            // A history entry with the same account.id means the item is skipped. New items are
            // persisted through addLoginCharacter and also appended to the in-memory list.
            val exists = characters.any { it.account.id == item.account.id }
            if (exists) continue
            SettingUtil.addLoginCharacter(item)
            characters.add(item)
        }

        // The model receives the history list itself, now extended with the new accounts.
        data.characters = characters
        data.load()
    }

    final override fun onResume() {
        super.onResume()
        refreshUi()
    }

    fun formatSizeCaption(sizeKey: String): String {
        // Resolves sizeKey to its display string, which is then inserted as the only argument into
        // the widget_size_caption string.
        val sizeName = ResourceHelper.ResourceLookup.resolveString(this, sizeKey, null)
        return ResourceHelper.ResourceLookup.resolveString(this, "widget_size_caption", listOf(sizeName))
    }

    companion object {
        const val NONE2 = 0
    }
}
