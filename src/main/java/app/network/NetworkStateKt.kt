/*
 * Reads the connectivity manager's active network into a WorkManager NetworkState, and logs under
 * a shared tag.
 */
package app.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.util.Logger
import androidx.work.impl.constraints.NetworkState

/**
 * NetworkStateTracker in this package logs under this same tag.
 */
internal val TAG = Logger.tagWithPrefix("NetworkStateTracker")

fun ConnectivityManager.getActiveNetworkState(): NetworkState {
    val networkInfo = this.activeNetworkInfo
    val connected = networkInfo != null && networkInfo.isConnected
    var validated = false
    try {
        val capabilities = this.getNetworkCapabilities(activeNetwork)

        validated = capabilities != null && capabilities.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_VALIDATED
        )
    } catch (e: SecurityException) {
        // A SecurityException leaves validated false, and the returned state still carries the
        // connected, metered and roaming values.
        Logger.get().error(TAG, "Unable to validate active network", e)
    }

    // connected, validated, metered, not roaming
    return NetworkState(
        connected,
        validated,
        isActiveNetworkMetered,
        networkInfo != null && !networkInfo.isRoaming
    )
}
