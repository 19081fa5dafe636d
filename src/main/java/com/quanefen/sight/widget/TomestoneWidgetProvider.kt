package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import animation.ErrorHandler
import app.compat.BaseAppWidgetProvider
import app.db.SightDatabaseProvider
import app.request.GetTomestoneRequest
import app.widget.TomestoneWidgetDataSource
import app.widget.WidgetRepository
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The tomestone widget: the character's tomestones as last fetched (kept in Room), fetched anew
 * when forced (the system's update, the periodic work, the screen's unlock, a new setting).
 */
class TomestoneWidgetProvider : BaseAppWidgetProvider() {
    override fun getRepository(): WidgetRepository = TomestoneWidgetDataSource()

    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, forceUpdate: Boolean) {
        val repository = getRepository()
        val key = repository.createWidgetRef(appWidgetId.toString()) ?: return
        val cid = repository.getCharacterId(appWidgetId.toString())!!
        val views = WidgetViews.create(context, repository, appWidgetManager, appWidgetId)
        val data = repository.loadWidgetData(key)
        if (data != null) {
            WidgetViews.bindCharacter(context, views, repository, appWidgetManager, appWidgetId, data)
            val tomestones = SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetDao().getByCid(cid)!!
                .data.tomestoneList.sortedBy { it.order }
            for ((index, container) in CELLS.withIndex()) {
                val tomestone = tomestones.getOrNull(index)
                if (tomestone == null) {
                    views.setViewVisibility(container, View.GONE)
                    continue
                }
                WidgetViews.bindItem(
                    context, views, container, "widget_tomestone_icon_${tomestone.catalogId}", tomestone.icon,
                    tomestone.stack, tomestone.max
                ) { item -> TomestoneIconHandler(item, appWidgetManager, appWidgetId, views) }
            }
            updateWidget(appWidgetId, appWidgetManager, views)
        }
        if (!forceUpdate && data != null) return
        WidgetViews.request("tomestone", WidgetViews.versionName(context), GetTomestoneRequest(cid), { response ->
            // a widget removed while it loaded keeps no data
            if (repository.getCharacterId(appWidgetId.toString()) == null) return@request
            SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetDao().insertAll(response.toDto())
            updateWidget(context, appWidgetManager, appWidgetId, false)
        }) { e ->
            repository.handleError(cid, ErrorHandler.getErrorName(e))
            WidgetViews.showError(context, appWidgetManager, appWidgetId, views, ErrorHandler.getErrorName(e))
        }
    }

    companion object {
        /** The cells the tomestones fill, in their order. */
        val CELLS = intArrayOf(R.id.view_tomestone_1, R.id.view_tomestone_2)

        /** Pushes the built views to the widget. */
        fun updateWidget(widgetId: Int, manager: AppWidgetManager, views: RemoteViews) =
            manager.updateAppWidget(widgetId, views)

        /** Draws one widget from what is stored, as after its settings are saved. */
        fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) =
            TomestoneWidgetProvider().updateWidget(context, manager, widgetId, false)
    }
}
