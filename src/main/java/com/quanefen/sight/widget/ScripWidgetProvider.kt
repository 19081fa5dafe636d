package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews

class ScripWidgetProvider : WidgetUpdateReceiver() {
    companion object {
        /** Pushes the built views to the widget. */
        fun updateWidget(widgetId: Int, manager: AppWidgetManager, views: RemoteViews) =
            manager.updateAppWidget(widgetId, views)
    }
}
