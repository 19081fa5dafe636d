package com.quanefen.sight.widget.worker

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

/**
 * Asks each widget provider of the app that has widgets on the home screen for an update, by the
 * usual APPWIDGET_UPDATE broadcast.
 */
class UpdateScheduler {

    fun requestUpdates(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        for (provider in manager.installedProviders) {
            if (provider.provider.packageName != context.packageName) continue
            val ids = manager.getAppWidgetIds(provider.provider)
            if (ids.isEmpty()) continue
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            intent.component = provider.provider
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
