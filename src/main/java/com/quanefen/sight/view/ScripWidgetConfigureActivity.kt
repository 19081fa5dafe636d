/*
 * Configuration screen for the scrip widget, built on BaseWidgetConfigActivity. bindExtraViews
 * fills a preview pager with the four widget layouts (vertical and horizontal, small and medium),
 * each with a size caption, and links the pager to the tabs. refreshUi shows a size header and the
 * name of the configured scrip, and wires up the change button. The base class reaches the
 * ScripWidget view model through getModel, and widget restore and update are both handed to
 * ScripWidgetProvider.
 */
package com.quanefen.sight.view

import app.ui.adapter.WidgetPreviewPagerAdapter
import android.appwidget.AppWidgetManager
import android.view.View
import androidx.activity.viewModels
import app.blocklist.CharacterWidgetBase
import app.blocklist.ScripWidget
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.db.room.dto.ScripWidgetConfig
import com.quanefen.sight.widget.ScripWidgetProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import compat3.DatabaseQuery
import app.ui.handlers.BaseWidgetConfigActivity
import app.ui.handlers.ClickAction

class ScripWidgetConfigureActivity : BaseWidgetConfigActivity<ScripWidgetConfig>() {
    val viewModel: ScripWidget by viewModels()

    override fun refreshUi() {
        super.refreshUi()

        // binding is assumed to be set by the time refreshUi runs; the !! throws if it is not.
        binding!!.apply {
            headerLayout.visibility = View.VISIBLE

            // The horizontal-small size string is resolved first and then passed as the single
            // argument to the header format string.
            headerText.text = ResourceHelper.ResourceLookup.resolveString(
                this@ScripWidgetConfigureActivity,
                "widget_config_header_display_by_size",
                listOf(
                    ResourceHelper.ResourceLookup.resolveString(
                        this@ScripWidgetConfigureActivity,
                        "widget_size_horizontal_s",
                        null
                    )
                )
            )
        }

        // Without a config, the method returns after the header is set, so the scrip name and the
        // change button are left as they were.
        val config = viewModel.config ?: return
        val displayName = ScripWidget.getScripDisplayName(this@ScripWidgetConfigureActivity, config.displayScrip)

        binding!!.scripName.text = displayName
        // only this screen binds the change button (hidden on the others' screens)
        binding!!.changeButton.visibility = View.VISIBLE
        binding!!.changeButton.setOnClickListener(
            ClickAction(this@ScripWidgetConfigureActivity, 4)
        )
    }

    override fun reloadData() {
        // no data to reload
    }

    override fun bindExtraViews() {
        binding!!.apply {
            // The order of this list is the page order of the preview pager, and each page pairs a
            // layout with its caption.
            viewPager.adapter = WidgetPreviewPagerAdapter(
                this@ScripWidgetConfigureActivity, "scrip", listOf(
                    Pair(
                        R.layout.widget_scrip_layout_vertical_s,
                        formatSizeCaption("widget_size_vertical_s")
                    ),
                    Pair(
                        R.layout.widget_scrip_layout_vertical_m,
                        formatSizeCaption("widget_size_vertical_m")
                    ),
                    Pair(
                        R.layout.widget_scrip_layout_horizontal_s,
                        formatSizeCaption("widget_size_horizontal_s")
                    ),
                    Pair(
                        R.layout.widget_scrip_layout_horizontal_m,
                        formatSizeCaption("widget_size_horizontal_m")
                    )
                )
            )

            // Link the TabLayout and ViewPager2 together
            TabLayoutMediator(
                tabLayout,
                viewPager,
                DatabaseQuery(12)
            ).attach()
        }
    }

    /**
     * Exposes the same ScripWidget instance that getModel returns, so the base class and callers
     * share one view model.
     */
    fun getConfigViewModel(): CharacterWidgetBase<ScripWidgetConfig> = viewModel

    override fun getModel(): CharacterWidgetBase<ScripWidgetConfig> = getConfigViewModel()

    override fun onWidgetRestore(
        configActivity: BaseWidgetConfigActivity<ScripWidgetConfig>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Both restore and update use this activity as the context rather than the passed
        // configActivity; restore also passes true as an extra argument.
        ScripWidgetProvider.requestWidgetUpdate(this, appWidgetManager, appWidgetId, true)
    }

    override fun onWidgetUpdate(
        configActivity: BaseWidgetConfigActivity<ScripWidgetConfig>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        ScripWidgetProvider.updateWidget(this, appWidgetManager, appWidgetId)
    }

    companion object {
        const val DEFAULT_INDEX = 0

    }

}
