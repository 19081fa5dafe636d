package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context

/** The tomestone settings screen's restore: the widget is drawn anew, fetched when forced. */
object WidgetUpdateHelper {
    fun refreshWidget(
        provider: TomestoneWidgetProvider.Companion,
        context: Context,
        manager: AppWidgetManager,
        widgetId: Int,
        force: Boolean
    ) = TomestoneWidgetProvider().updateWidget(context, manager, widgetId, force)
}
