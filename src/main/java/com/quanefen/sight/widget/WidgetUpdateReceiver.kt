package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.quanefen.sight.widget.worker.AppWidgetWorker

/**
 * A home-screen widget of the app. The system's update and the unlock of the screen
 * (ACTION_USER_PRESENT, heard while ScreenStateService runs) both make sure the periodic widget
 * update is scheduled.
 */
open class WidgetUpdateReceiver : AppWidgetProvider() {
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == Intent.ACTION_USER_PRESENT) {
            AppWidgetWorker.scheduleUpdates()
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AppWidgetWorker.scheduleUpdates()
    }
}
