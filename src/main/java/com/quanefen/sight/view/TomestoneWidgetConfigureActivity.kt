/*
 * Configures the tomestone home-screen widget by filling in the hooks of the generic
 * BaseWidgetConfigActivity for TomestoneWidgetConfig. It supplies an activity-scoped view model
 * and a preview pager that shows four layout sizes with tab markers. When the base activity saves
 * or restores a widget, it delegates the redraw to TomestoneWidgetProvider and WidgetUpdateHelper.
 */
package com.quanefen.sight.view

import android.appwidget.AppWidgetManager
import androidx.activity.viewModels
import app.blocklist.TomestoneWidget
import blocklist.WidgetBase
import app.ui.adapter.WidgetPreviewPagerAdapter
import app.ui.handlers.BaseWidgetConfigActivity
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig
import com.quanefen.sight.widget.TomestoneWidgetProvider
import com.quanefen.sight.widget.WidgetUpdateHelper
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class TomestoneWidgetConfigureActivity : BaseWidgetConfigActivity<TomestoneWidgetConfig>() {
    companion object {
        const val NO_SELECTION_ID = 0
    }

    /**
     * The viewModels delegate creates the view model lazily on first access and keeps it across
     * configuration changes.
     */
    private val viewModel: TomestoneWidget by viewModels()

    override fun getModel(): WidgetBase<TomestoneWidgetConfig> = viewModel

    override fun bindExtraViews() {
        // Each pair links a widget layout to its caption, and the list order sets the order of the
        // preview pages.
        val layouts = listOf(
            R.layout.widget_tomestone_layout_vertical_s to formatSizeCaption("widget_size_vertical_s"),
            R.layout.widget_tomestone_layout_vertical_m to formatSizeCaption("widget_size_vertical_m"),
            R.layout.widget_tomestone_layout_horizontal_s to formatSizeCaption("widget_size_horizontal_s"),
            R.layout.widget_tomestone_layout_horizontal_m to formatSizeCaption("widget_size_horizontal_m")
        )

        binding!!.viewPager.adapter = WidgetPreviewPagerAdapter(this, "tomestone", layouts)

        // attach() requires the pager adapter set above. The mediator throws if it is attached
        // before an adapter exists. The tabs only mark pages; each page shows its own caption.
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager) { _, _ -> }.attach()
    }

    /**
     * Left empty on purpose, since the base class's reload step has nothing extra to load for this
     * widget.
     */
    override fun reloadData() {}

    override fun onWidgetUpdate(activity: BaseWidgetConfigActivity<TomestoneWidgetConfig>, manager: AppWidgetManager, id: Int) {
        // Passes this activity rather than the activity parameter; both refer to the same
        // configure screen.
        TomestoneWidgetProvider.updateWidget(this, manager, id)
    }

    override fun onWidgetRestore(activity: BaseWidgetConfigActivity<TomestoneWidgetConfig>, manager: AppWidgetManager, id: Int) {
        WidgetUpdateHelper.refreshWidget(TomestoneWidgetProvider, this, manager, id, true)
    }
}
