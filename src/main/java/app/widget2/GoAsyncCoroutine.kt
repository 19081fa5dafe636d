package app.widget2

import android.content.BroadcastReceiver
import dc.d0_2
import dc.e0_2
import java.util.concurrent.CancellationException

class GoAsyncCoroutine(
    private val block: suspend d0_2.() -> Unit,
    private val scope: d0_2,
    private val pendingResult: BroadcastReceiver.PendingResult,
) {
    suspend fun run(receiver: d0_2) {
        try {
            try {
                receiver.block()
            } catch (e: CancellationException) {
                // Cancellation still propagates. Both finally blocks run first, so the scope is
                // cancelled and the result is finished anyway.
                throw e
            } catch (e: Throwable) {
                // Other failures are swallowed; the scope is still cancelled and the result finished
            } finally {
                e0_2.c(scope, null)
            }
        } finally {
            // Placing this in the outer finally releases the broadcast even if cancelling the
            // scope throws.
            pendingResult.finish()
        }
    }
}
