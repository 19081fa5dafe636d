package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context

class SatisfactionWidgetProvider : WidgetUpdateReceiver() {
    companion object {
        /** Asks this provider to update one widget, as after its settings are saved. */
        fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) =
            WidgetUpdateHelper.requestUpdate(context, SatisfactionWidgetProvider::class.java, widgetId)

        /** The satisfaction settings screen's restore: the widget is updated anew whether forced or not. */
        fun refreshWidget(context: Context, manager: AppWidgetManager, widgetId: Int, force: Boolean) =
            updateWidget(context, manager, widgetId)
    }
}
