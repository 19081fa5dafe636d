package app.network

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.util.Logger
import app.util.taskexecutor.TaskExecutor
import app.network.NetworkState

/**
 * Broadcast-based network tracker, chosen only below API 24.
 */
class NetworkStateTracker(
    context: Context, taskExecutor: TaskExecutor
) : BroadcastReceiverConstraintTracker<NetworkState>(context, taskExecutor) {

    private val connectivityManager: ConnectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Reads the current state directly rather than a cached value.
     */
    override fun readSystemState(): NetworkState {
        return connectivityManager.getActiveNetworkState()
    }

    override val intentFilter: IntentFilter
        get() {
            val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            return intentFilter
        }

    override fun onBroadcastReceived(intent: Intent) {
        // Other actions are ignored, so a broader filter cannot overwrite the state.
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        Logger.get().debug(TAG, "Network broadcast received")
        // Each broadcast replaces the whole state with a fresh read.
        state = connectivityManager.getActiveNetworkState()
    }
}
