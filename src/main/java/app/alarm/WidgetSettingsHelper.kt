package app.alarm

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

/**
 * Looks up and refreshes the home screen widgets this app has placed.
 */
class WidgetSettingsHelper {

    /** True when at least one of this app's widgets is placed on the launcher. */
    fun hasWidgets(context: Context): Boolean {
        val manager = AppWidgetManager.getInstance(context) ?: return false
        return manager.getInstalledProvidersForPackage(context.packageName, null).any {
            manager.getAppWidgetIds(it.provider).isNotEmpty()
        }
    }

    /** No widget is placed, so there is nothing to update. */
    fun isDisabled(context: Context): Boolean = !hasWidgets(context)

    /** Asks every placed widget of this app to redraw. */
    fun update(context: Context) {
        val manager = AppWidgetManager.getInstance(context) ?: return
        for (info in manager.getInstalledProvidersForPackage(context.packageName, null)) {
            val ids = manager.getAppWidgetIds(info.provider)
            if (ids.isEmpty()) continue
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
