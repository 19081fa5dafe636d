/*
 * Creates four constraint trackers once, when the object is constructed: battery charging, battery
 * not low, network state and storage not low. Each is built from the application context and the
 * given task executor. The class used for the network tracker depends on the device API level.
 */
package app.network

import android.content.Context
import android.os.Build
import app.util.taskexecutor.TaskExecutor
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.BatteryChargingTracker
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.trackers.StorageNotLowTracker

class ConstraintTrackers(context: Context, taskExecutor: TaskExecutor) {
    val batteryChargingTracker:ConstraintTracker<Boolean>
    val  batteryNotLowTracker: BatteryNotLowTracker
    val networkStateTracker:ConstraintTracker<NetworkState>
    val storageNotLowTracker: ConstraintTracker<Boolean>

    init {
        // Uses the application context, so the trackers keep that context rather than the one
        // passed in.
        val appContext = context.applicationContext

        batteryChargingTracker = BatteryChargingTracker(appContext, taskExecutor)
        batteryNotLowTracker = BatteryNotLowTracker(appContext, taskExecutor)
        // API 24 and up uses WorkManager's network callback tracker; older versions use the broadcast tracker.
        networkStateTracker = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            androidx.work.impl.constraints.trackers.NetworkStateTracker(appContext, taskExecutor)
        else NetworkStateTracker(appContext, taskExecutor)
        storageNotLowTracker = StorageNotLowTracker(appContext,taskExecutor)
    }
}
