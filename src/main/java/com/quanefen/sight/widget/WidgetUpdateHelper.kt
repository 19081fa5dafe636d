package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Asks a widget provider of the app to update one widget, by the APPWIDGET_UPDATE broadcast that
 * UpdateScheduler sends for all of them.
 */
object WidgetUpdateHelper {
    fun requestUpdate(context: Context, provider: Class<out AppWidgetProvider>, widgetId: Int) {
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        intent.component = ComponentName(context, provider)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
        context.sendBroadcast(intent)
    }

    /** The tomestone settings screen's restore: the widget is updated anew whether forced or not. */
    fun refreshWidget(
        provider: TomestoneWidgetProvider.Companion,
        context: Context,
        manager: AppWidgetManager,
        widgetId: Int,
        force: Boolean
    ) = provider.updateWidget(context, manager, widgetId)
}
