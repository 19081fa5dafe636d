/*
 * Runs a suspend block for a broadcast receiver's pending result, then cancels the given scope and
 * finishes the result whether the block succeeds, fails or is cancelled.
 */
package app.widget2

import android.content.BroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.util.concurrent.CancellationException

class GoAsyncCoroutine(
    private val block: suspend CoroutineScope.() -> Unit,
    private val scope: CoroutineScope,
    private val pendingResult: BroadcastReceiver.PendingResult,
) {
    suspend fun run(receiver: CoroutineScope) {
        try {
            try {
                receiver.block()
            } catch (e: CancellationException) {
                // Cancellation is rethrown to the caller, but both finally blocks still run first.
                throw e
            } catch (e: Throwable) {
                // Other failures are swallowed; the scope is still cancelled and the result finished
            } finally {
                scope.cancel(null)
            }
        } finally {
            // This is in the outer finally, so finish() is still called if scope.cancel throws,
            // and the broadcast is not left pending.
            pendingResult.finish()
        }
    }
}
