package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

class ScripWidgetProvider : WidgetUpdateReceiver() {
    companion object {
        /** Pushes the built views to the widget. */
        fun updateWidget(widgetId: Int, manager: AppWidgetManager, views: RemoteViews) =
            manager.updateAppWidget(widgetId, views)

        /** Asks this provider to update one widget, as after its settings are saved. */
        fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) =
            WidgetUpdateHelper.requestUpdate(context, ScripWidgetProvider::class.java, widgetId)

        /** The scrip settings screen's restore: the widget is updated anew whether forced or not. */
        fun requestWidgetUpdate(context: Context, manager: AppWidgetManager, widgetId: Int, force: Boolean) =
            updateWidget(context, manager, widgetId)
    }
}
