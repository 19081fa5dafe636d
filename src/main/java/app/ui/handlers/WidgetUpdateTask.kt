/*
 * Defers the widget restore for a single widget id, so it can be posted to run later. It passes
 * the config activity as both the receiver and the first argument.
 */
package app.ui.handlers

import android.appwidget.AppWidgetManager

class WidgetUpdateTask<T : Any>(
    private val widgetConfigActivity: BaseWidgetConfigActivity<T>,
    private val appWidgetManager: AppWidgetManager,
    private val appWidgetId: Int
) : Runnable {
    override fun run() {
        widgetConfigActivity.onWidgetRestore(
            widgetConfigActivity,
            appWidgetManager,
            appWidgetId
        )
    }
}
