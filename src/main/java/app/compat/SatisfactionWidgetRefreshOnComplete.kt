package app.compat

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.quanefen.sight.widget.SatisfactionWidgetProvider

class SatisfactionWidgetRefreshOnComplete(
    val widgetId: Int,
    val manager: AppWidgetManager,
    val context: Context,
    val views: RemoteViews,
    val widgetTitle: String,
    val layoutType: String
) : Runnable, () -> Unit {
    /**
     * Same call as the success variant; nothing is read again after construction.
     */
    override fun run() {
        SatisfactionWidgetProvider.refreshWidget(widgetId, manager, context, views, widgetTitle, layoutType)
    }

    /** As the restore request's callback (A on success, B on failure, C when done). */
    override fun invoke() = run()
}
