package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

class TomestoneWidgetProvider : WidgetUpdateReceiver() {
    companion object {
        /** Pushes the built views to the widget. */
        fun updateWidget(widgetId: Int, manager: AppWidgetManager, views: RemoteViews) =
            manager.updateAppWidget(widgetId, views)

        /** Asks this provider to update one widget, as after its settings are saved. */
        fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) =
            WidgetUpdateHelper.requestUpdate(context, TomestoneWidgetProvider::class.java, widgetId)
    }
}
