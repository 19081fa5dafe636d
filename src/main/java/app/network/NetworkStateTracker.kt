/*
 * Tracks network state through connectivity broadcasts. The base tracker takes its first value
 * from getInitialState. Each CONNECTIVITY_ACTION broadcast recomputes the state from the
 * connectivity manager and passes it to setState. ConstraintTrackers uses this class below API 24.
 */
package app.network

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.util.Logger
import app.util.taskexecutor.TaskExecutor
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.BroadcastReceiverConstraintTracker

class NetworkStateTracker(
    context: Context, taskExecutor: TaskExecutor
) : BroadcastReceiverConstraintTracker<NetworkState>(context, taskExecutor) {

    private val connectivityManager: ConnectivityManager =
        mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun getInitialState(): NetworkState {
        return connectivityManager.getActiveNetworkState()
    }

    /**
     * The filter subscribes only to connectivity change broadcasts.
     */
    override fun getIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            return intentFilter
        }

    override fun onBroadcastReceive(context: Context, intent: Intent) {
        // Any other action returns early, so the current state stays unchanged.
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        Logger.get().debug(TAG, "Network broadcast received")
        setState(connectivityManager.getActiveNetworkState())
    }
}
