/*
 * Periodic WorkManager job that refreshes widgets. scheduleUpdates enqueues it once as unique work
 * under a fixed name. Each run starts AlarmUpdateTask with a new UpdateScheduler, unless every
 * display is off.
 */
package com.quanefen.sight.widget.worker

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.quanefen.sight.SightApplication

import kotlinx.coroutines.Dispatchers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import widgetupdate.AlarmUpdateTask
import com.quanefen.sight.widget.worker.UpdateScheduler

/**
 * ウィジェット更新
 */
class AppWidgetWorker(val context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {
    override fun doWork(): Result {
        val manager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // If every display reports STATE_OFF, the run ends as a success and nothing is refreshed.
        if (manager.displays.all {
                it.state == Display.STATE_OFF
            }) {
            // バックグランドのときはwidget updateを行わない。
            return Result.success()
        }

        val scheduler = UpdateScheduler()
        // The coroutine runs in a fresh scope and is not awaited, so doWork reports success before
        // the update finishes, and errors inside it do not change the work result.
        CoroutineScope(Dispatchers.IO).launch(block = AlarmUpdateTask(context, scheduler))

        return Result.success()
    }

    companion object {
        fun scheduleUpdates() {
            val workManager = WorkManager.getInstance(SightApplication.instance.applicationContext)
            // get() blocks the calling thread until the work infos for this unique name are
            // available.
            if (workManager.getWorkInfosForUniqueWork("AppWidgetUpdateWork").get().any {
                    it.state == WorkInfo.State.ENQUEUED
                }) {
                // すでに更新が行われていれば処理しない
                return
            }
            val networkType = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // WorkManager raises periodic intervals below its 15-minute minimum, so the 1-minute
            // value does not give runs every minute.
            val work = PeriodicWorkRequest.Builder(
                AppWidgetWorker::class.java,
                1,
                TimeUnit.MINUTES
            ).apply {
                setConstraints(networkType)
            }.build()
            // KEEP leaves existing work with this name untouched, which also covers states the
            // ENQUEUED check above lets through, such as RUNNING.
            workManager.enqueueUniquePeriodicWork(
                "AppWidgetUpdateWork",
                ExistingPeriodicWorkPolicy.KEEP,
                work
            )

        }
    }

}
