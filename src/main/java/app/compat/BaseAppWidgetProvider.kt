/*
 * Gives app widget providers one refresh path, in which each system callback ends in the
 * subclass's updateWidget and deletions go to the subclass's repository. Option changes are
 * debounced on the main thread, so a burst of resizes yields a single unforced refresh. Unlocking
 * the device forces a refresh of all this provider's widgets on an IO coroutine, one every two
 * seconds, while onUpdate forces them at once. The first enabled widget triggers
 * AppWidgetWorker.scheduleUpdates.
 */
package app.compat

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.widget.WidgetRepository
import com.quanefen.sight.widget.worker.AppWidgetWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseAppWidgetProvider : AppWidgetProvider() {

    /**
     * The handler uses the main looper, so debounced tasks run on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())
    var lastTask: WidgetUpdateTask? = null

    abstract fun getRepository(): WidgetRepository

    abstract fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        forceUpdate: Boolean
    )

    final override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // The pending task is cancelled first, so changes at 0, 50 and 80 ms leave one refresh, at
        // about 180 ms.
        lastTask?.let { handler.removeCallbacks(it) }
        lastTask = WidgetUpdateTask(this, context, appWidgetManager, appWidgetId)
        handler.postDelayed(lastTask!!, 100)
    }

    final override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        getRepository().enqueueWidgetUpdate(context, appWidgetIds)
    }

    final override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AppWidgetWorker.scheduleUpdates()
    }

    final override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context == null) return

        val action = intent?.action ?: return
        if (action == Intent.ACTION_USER_PRESENT) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // The component is built from the runtime class name, so each subclass finds only its
            // own widget ids.
            val componentName = ComponentName(context.packageName, javaClass.name)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

            CoroutineScope(Dispatchers.IO).launch {
                for (appWidgetId in appWidgetIds) {
                    updateWidget(context, appWidgetManager, appWidgetId, true)
                    // With three widgets, the updates start near 0, 2 and 4 seconds.
                    delay(2000L)
                }
            }
        }
    }

    final override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, true)
        }
    }
}
