package app.network

import android.content.Context
import android.os.Build
import app.util.taskexecutor.TaskExecutor
import app.network.NetworkState

class ConstraintTrackers(context: Context, taskExecutor: TaskExecutor) {
    val batteryChargingTracker:ConstraintTracker<Boolean>
    val  batteryNotLowTracker: BatteryNotLowTracker
    val networkStateTracker:ConstraintTracker<NetworkState>
    val storageNotLowTracker: ConstraintTracker<Boolean>

    init {
        // Trackers get the application context so none of them holds a shorter-lived context.
        val appContext = context.applicationContext

        batteryChargingTracker = BatteryChargingTracker(appContext, taskExecutor)
        batteryNotLowTracker = BatteryNotLowTracker(appContext, taskExecutor, 0)
        // API 24 and up uses NetworkStateTrackerApi24; older versions use the broadcast tracker.
        networkStateTracker = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            NetworkStateTrackerApi24(appContext, taskExecutor)
        else NetworkStateTracker(appContext, taskExecutor)
        storageNotLowTracker = BatteryNotLowTracker(appContext,taskExecutor, 1)
    }
}
