/*
 * Configures a home-screen widget that shows one satisfaction NPC of the selected character.
 * bindExtraViews sets up two size previews. reloadData and refreshUi both end in refreshSizeList
 * and updateSaveButton. refreshSizeList settles the config id and fills the spinner with NPCs that
 * have a localized name; with no NPCs it shows the empty state and calls requestNpcs, which asks
 * the server once per character and calls reloadData again on success. The save button reads the
 * same view-model config that the spinner listener writes.
 */
package com.quanefen.sight.view

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.AdapterView
import androidx.activity.viewModels
import app.ui.adapter.IconSpinnerAdapter
import adapter.SpinnerLabel
import app.ui.adapter.WidgetPreviewPagerAdapter
import app.ui.handlers.BaseWidgetConfigActivity
import app.ui.handlers.ClickAction
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig
import com.quanefen.sight.widget.SatisfactionWidgetProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import tabs.TabStrategy
import viewmodel.BasicCharacterWidget
import app.blocklist.SatisfactionWidget
import app.chatlog.SatisfactionSyncHandler
import app.request.BaseApiProvider
import app.request.NpcSatisfactionRequest
import app.request.WidgetRequest
import com.quanefen.sight.widget.WidgetViews

class SatisfactionWidgetConfigureActivity : BaseWidgetConfigActivity<SatisfactionWidgetConfig>() {

    override fun onWidgetUpdate(provider: BaseWidgetConfigActivity<SatisfactionWidgetConfig>, manager: AppWidgetManager, widgetId: Int) {
        // An update goes through updateWidget, while a restore passes true to refreshWidget; both
        // act only on the widget id they are given.
        SatisfactionWidgetProvider.updateWidget(this, manager, widgetId)
    }
    override fun onWidgetRestore(provider: BaseWidgetConfigActivity<SatisfactionWidgetConfig>, manager: AppWidgetManager, widgetId: Int) {
        SatisfactionWidgetProvider.refreshWidget(this, manager, widgetId, true)
    }

    private val widgetViewModel: SatisfactionWidget by viewModels()
    fun getViewModel(): SatisfactionWidget {
        return widgetViewModel
    }

    override fun getModel(): BasicCharacterWidget<SatisfactionWidgetConfig> {
        return getViewModel()
    }

    override fun bindExtraViews() {
        val viewPager = binding!!.viewPager
        // Two preview pages in this order, vertical then horizontal small layout, each paired with
        // its size caption; the pager adapter also gets the key "satisfaction".
        val pages = listOf(
            R.layout.widget_satisfaction_layout_vertical_s to formatSizeCaption("widget_size_vertical_s"),
            R.layout.widget_satisfaction_layout_horizontal_s to formatSizeCaption("widget_size_horizontal_s")
        )
        viewPager.adapter = WidgetPreviewPagerAdapter(this, "satisfaction", pages)
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager, TabStrategy(10)).attach()
    }

    override fun reloadData() {
        // The id is reset to 0 first, and refreshSizeList below calls setConfigId again in both of
        // its branches, so the id stays 0 only when no NPC is listed.
        getViewModel().setConfigId(0)
        val binding = binding!!
        if (!getViewModel().hasMatchingSelection()) {
            binding.warningView.visibility = View.VISIBLE
        } else {
            binding.warningView.visibility = View.GONE
        }
        refreshSizeList()
        updateSaveButton()
    }

    override fun refreshUi() {
        super.refreshUi()
        // With no members there is nothing to pick, so the setup panel is shown and the warning,
        // spinner and save button are left as they were.
        if (getViewModel().members.isEmpty()) {
            showSetupPanel()
            return
        }

        val binding = binding!!
        binding.contentLayout.visibility = View.VISIBLE
        val config = getViewModel().config
        // The content is already visible at this point, but with a null config the warning,
        // spinner and save button are not refreshed.
        if(config == null) {
            return
        }

        if (!getViewModel().hasMatchingSelection()) {
            binding.warningView.visibility = View.VISIBLE
        } else {
            binding.warningView.visibility = View.GONE
        }

        refreshSizeList()
        updateSaveButton()
    }

    fun updateSaveButton() {
        val binding = binding!!
        val viewModel = getViewModel()
        val config = viewModel.config
        // A config with displayNpcId 0 means no NPC is chosen, so saving is blocked; otherwise
        // saving needs at least one member. Example: a null config with two members enables the
        // button, and displayNpcId 12 with no members disables it.
        if (config != null && config.displayNpcId == 0) {
            binding.saveButton.isEnabled = false
        } else {
            binding.saveButton.isEnabled = viewModel.members.isNotEmpty()
        }
    }

    fun refreshSizeList() {
        val viewModel = getViewModel()

        val npcIds = viewModel.findNpcIds()
        val currentNpcIds = viewModel.findNpcIds()
        val npcDefaultId = currentNpcIds.firstOrNull() ?: 0
        // A stored id of null or 0 falls back to the first listed NPC, or 0 when the list is
        // empty. Example: list [5, 8, 9] with stored 0 gives 5, and stored 8 stays 8.
        val npcSelectId = viewModel.config?.displayNpcId.let {
            if (it == null || it == 0) {
                npcDefaultId
            } else {
                it
            }
        }

        // 建議位置
        var position = currentNpcIds.indexOf(npcSelectId).let {
            // A stored NPC that is no longer listed is replaced by the default, and the start
            // index becomes 0. Example: with list [5, 8, 9] and stored 7, the config becomes 5.
            // This runs before the empty check, so an empty list writes 0.
            if (it == -1) {
                viewModel.setConfigId(npcDefaultId)
                0
            } else {
                viewModel.setConfigId(npcSelectId)
                it
            }
        }

        if(npcIds.isEmpty()) {
            setEmptyState(true)
            requestNpcs()
            return
        }
        setEmptyState(false)

        // Only ids whose member has a non-empty localized name get an entry. The chosen id is
        // looked up again in this shorter list, and a miss falls to index 0. Example: with [5, 8,
        // 9] where 5 has no name, shownIds is [8, 9], so a chosen 5 selects index 0, which is 8.
        val shownIds = npcIds.filter { i -> SizeLabel(i).label.isNotEmpty() }
        val list = shownIds.map { i -> SizeLabel(i) }
        position = shownIds.indexOf(currentNpcIds[position]).coerceAtLeast(0)
        val adapter = IconSpinnerAdapter(this, list)

        val binding = binding!!
        binding.sizeSpinner.adapter = adapter
        adapter.notifyDataSetChanged()
        // 設定位置
        binding.sizeSpinner.setSelection(position)
        binding.sizeSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                // The spinner position is used directly as an index into shownIds.
                viewModel.setConfigId(shownIds[pos])
                updateSaveButton()
            }
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        binding.setupButton.setOnClickListener(ClickAction(this, 0))
    }

    /** Characters whose NPCs were asked for, so that an empty answer is not asked for again. */
    private val npcsRequested = HashSet<String>()

    /** The character's satisfaction NPCs from the server: stored (SatisfactionSyncHandler), then listed. */
    fun requestNpcs() {
        val cid = getViewModel().characterId
        // HashSet.add returns false for an id already in the set, so each non-empty character id
        // is requested at most once per activity instance, even when the answer is empty.
        if (cid.isEmpty() || !npcsRequested.add(cid)) return
        // The world name comes from the character entry whose id matches; it is empty when none
        // matches.
        val world = getViewModel().characters.firstOrNull { it.character.characterId == cid }?.character?.worldName ?: ""
        WidgetRequest.getInstance("satisfaction", WidgetViews.versionName(this)).launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = NpcSatisfactionRequest(cid, world),
                onSuccess = { response ->
                    SatisfactionSyncHandler(response)
                    reloadData()
                },
                disablePresetErrorDialog = true
            )
        )
    }

    fun setEmptyState(b: Boolean) {
        val binding = binding!!
        // false hides the content view and empty icon and shows the setup button; true does the
        // reverse.
        if (!b) {
            binding.contentView.visibility = View.GONE
            binding.setupButton.visibility = View.VISIBLE
            binding.emptyIcon.visibility = View.GONE
        } else {
            binding.contentView.visibility = View.VISIBLE
            binding.setupButton.visibility = View.GONE
            binding.emptyIcon.visibility = View.VISIBLE
        }
    }

    inner class SizeLabel(configId: Int) : SpinnerLabel(configId) {
        init {
            // The label is the localized name of the member whose key equals the id, or empty when
            // none matches; refreshSizeList drops entries whose label is empty.
            val npc = getViewModel().members.firstOrNull { n -> n.key == configId }
            label = (npc?.getLocalizedName() ?: "")
        }
    }
}
