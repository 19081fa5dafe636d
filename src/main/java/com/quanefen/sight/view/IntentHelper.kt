package com.quanefen.sight.view

import android.content.Intent
import com.quanefen.sight.SightApplication

object IntentHelper {
    /**
     * Starts the intent from the activity in front, or from the application as a new task when no
     * activity is tracked.
     */
    fun launch(intent: Intent) {
        val app = SightApplication.instance
        val activity = app.activityTracker.activity
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
