/*
 * Draws a scrip widget and, when needed, fetches its data through the widget API. updateWidget
 * reads the widget's relation row for the character id and display setting, builds the layout for
 * the widget's size and, if stored data is found, fills the crafter and gatherer cells from the
 * stored scrip lists and pushes the views. A fetch follows only when forced or when nothing was
 * stored. A successful fetch stores the response and redraws through the companion's updateWidget;
 * a failure records the error against the character and shows it on the widget.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import animation.ErrorHandler
import app.compat.BaseAppWidgetProvider
import app.db.SightDatabaseProvider
import app.dto.ScripWidgetDto
import app.request.ScripRequest
import app.widget.ScripWidgetDataSource
import app.widget.WidgetRepository
import com.quanefen.sight.dto.response.ScripList
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The scrip widget: the crafters' or the gatherers' scrips (as its setting chooses) as last
 * fetched (kept in Room), fetched anew when forced.
 */
class ScripWidgetProvider : BaseAppWidgetProvider() {
    override fun getRepository(): WidgetRepository = ScripWidgetDataSource()

    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, forceUpdate: Boolean) {
        val repository = getRepository()
        val key = repository.createWidgetRef(appWidgetId.toString()) ?: return
        val db = SightDatabaseProvider.getInstance().getDatabase()
        // The relation row must exist before the widget is drawn. Its cid drives both the stored
        // lookup and the request, and its config holds the display choice.
        val relation = db.scripWidgetRelationDao().getByWidgetId(appWidgetId.toString())!!
        val views = WidgetViews.create(context, repository, appWidgetManager, appWidgetId)
        val data = repository.loadWidgetData(key)
        if (data != null) {
            WidgetViews.bindCharacter(context, views, repository, appWidgetManager, appWidgetId, data)
            val scrips = db.scripWidgetDao().getByCid(relation.cid)!!.data
            val shown = relation.config.displayScrip
            // A group is hidden only when the setting names the other group. "crafter" hides the
            // gatherers, "gatherer" hides the crafters, and any other value shows both.
            bind(context, appWidgetManager, appWidgetId, views, CRAFTER_CELLS, scrips.crafterScripList, shown != "gatherer")
            bind(context, appWidgetManager, appWidgetId, views, GATHERER_CELLS, scrips.gathererScripList, shown != "crafter")
            updateWidget(appWidgetId, appWidgetManager, views)
        }
        // A widget with no stored data always fetches, even when not forced.
        if (!forceUpdate && data != null) return
        WidgetViews.request("scrip", WidgetViews.versionName(context), ScripRequest(relation.cid), { response ->
            // a widget removed while it loaded keeps no data
            if (repository.getCharacterId(appWidgetId.toString()) == null) return@request
            db.scripWidgetDao().insertAll(ScripWidgetDto(cid = relation.cid, data = response))
            // Passing false means that once stored data is found, this redraw returns before
            // starting another fetch.
            updateWidget(context, appWidgetManager, appWidgetId, false)
        }) { e ->
            repository.handleError(relation.cid, ErrorHandler.getErrorName(e))
            WidgetViews.showError(context, appWidgetManager, appWidgetId, views, ErrorHandler.getErrorName(e))
        }
    }

    private fun bind(
        context: Context, manager: AppWidgetManager, widgetId: Int, views: RemoteViews, cells: IntArray,
        scrips: List<ScripList>, shown: Boolean
    ) {
        // Cells follow each scrip's order field, not the list's order. For example, orders 2, 0
        // and 1 fill the two cells with orders 0 and 1, and the scrip with order 2 is not shown.
        val sorted = scrips.sortedBy { it.order }
        for ((index, container) in cells.withIndex()) {
            val scrip = sorted.getOrNull(index)
            // A cell is hidden when its group is hidden or when there are fewer scrips than cells.
            if (!shown || scrip == null) {
                views.setViewVisibility(container, View.GONE)
                continue
            }
            WidgetViews.bindItem(
                context, views, container, "widget_scrip_icon_${scrip.catalogId}", scrip.icon, scrip.stack, scrip.max
            ) { item -> BitmapIconHandler(item, manager, widgetId, views) }
        }
    }

    companion object {
        /**
         * The cell ids in display order; their count, two, caps how many scrips each group shows.
         */
        val CRAFTER_CELLS = intArrayOf(R.id.view_scrip_crafter_1, R.id.view_scrip_crafter_2)
        val GATHERER_CELLS = intArrayOf(R.id.view_scrip_gatherer_1, R.id.view_scrip_gatherer_2)

        /** Pushes the built views to the widget. */
        fun updateWidget(widgetId: Int, manager: AppWidgetManager, views: RemoteViews) =
            manager.updateAppWidget(widgetId, views)

        /** Draws one widget from what is stored, as after its settings are saved. */
        fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) =
            ScripWidgetProvider().updateWidget(context, manager, widgetId, false)

        /** The scrip settings screen's restore: the widget is drawn anew, fetched when forced. */
        fun requestWidgetUpdate(context: Context, manager: AppWidgetManager, widgetId: Int, force: Boolean) =
            ScripWidgetProvider().updateWidget(context, manager, widgetId, force)
    }
}
