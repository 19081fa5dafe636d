package app.compat

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.quanefen.sight.widget.SatisfactionWidgetProvider

class SatisfactionWidgetRefreshB(
    val widgetId: Int,
    val manager: AppWidgetManager,
    val context: Context,
    val views: RemoteViews,
    val widgetTitle: String,
    val layoutType: String
) : Runnable {
    /**
     * Same call as the A variant; arguments are fixed when this object is built.
     */
    override fun run() {
        SatisfactionWidgetProvider.refreshWidget(widgetId, manager, context, views, widgetTitle, layoutType)
    }
}
