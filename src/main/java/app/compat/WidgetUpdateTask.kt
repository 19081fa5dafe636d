package app.compat

import android.appwidget.AppWidgetManager
import android.content.Context
import android.net.ConnectivityManager
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache
import app.action.IndexedAction
import app.query.ItemQuery
import app.scheduling2.DeferredAttempt
import app.scheduling2.InventoryTask
import java.util.Objects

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
            1 -> {
                val task = first as InventoryTask
                val query = second as ItemQuery
                val callback = third as Runnable
                val dispatcher = task.dispatcher
                // The finally runs callback on every exit, including the early return after
                // runAttempt and any uncaught exception.
                try {
                    val store = task.store
                    Objects.requireNonNull(store)
                    dispatcher.dispatch(IndexedAction(store, 24))
                    val activeNetworkInfo =
                        (task.context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
                    // 네트워크에 연결되어 있으면 바로 처리하고, 아니면 dispatcher에 넘긴다.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        task.runAttempt(query, number)
                        return
                    }
                    dispatcher.dispatch(DeferredAttempt(task, query, number))
                } catch (e: SynchronizationException) {
                    // A SynchronizationException reschedules the same query with number raised by
                    // one, e.g. attempt 2 becomes 3.
                    task.scheduler.schedule(query, number + 1)
                } finally {
                    callback.run()
                }
            }
            else -> {
                // Any kind other than 0 or 1 lands here.
                @Suppress("UNCHECKED_CAST")
                SQLiteDocumentOverlayCache.d(
                    first as SQLiteDocumentOverlayCache,
                    second as ByteArray,
                    number,
                    third as Map<Any?, Any?>
                )
            }
        }
    }
}
