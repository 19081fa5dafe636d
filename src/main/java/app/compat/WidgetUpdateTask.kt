package app.compat

import android.appwidget.AppWidgetManager
import android.content.Context

// 여러 곳에서 쓰이는 Runnable. kind 값에 따라 run()에서 할 일을 고른다.
class WidgetUpdateTask(
    val first: Any?,
    val second: Any?,
    val number: Int,
    val third: Any?,
    val kind: Int
) : Runnable {

    /**
     * Widget-update form, kind 0: the id goes into number and the manager into third, matching
     * branch 0's casts.
     */
    constructor(
        provider: BaseAppWidgetProvider,
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) : this(provider, context, appWidgetId, appWidgetManager, 0)

    override fun run() {
        // Each kind casts first, second and third to fixed types, so a mismatched pairing throws
        // ClassCastException here.
        when (kind) {
            0 -> {
                val provider = first as BaseAppWidgetProvider
                val context = second as Context
                val appWidgetManager = third as AppWidgetManager
                provider.updateWidget(context, appWidgetManager, number, false)
            }
            // Kind 1 (datatransport's upload attempt) and the rest (Firestore's overlay cache) were
            // library cases merged into this class; no app code builds them, so they are left out.
        }
    }
}
