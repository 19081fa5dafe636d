/*
 * Bridges an Android OutcomeReceiver callback to a coroutine Continuation, resuming it with
 * success or failure; the inherited AtomicBoolean flag lets only the first onResult or onError
 * call resume it and silently ignores any later one.
 */
package app.compat2

import android.os.OutcomeReceiver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation

class ContinuationReceiver<R, E : Throwable>(private val continuation: Continuation<R>) : AtomicBoolean(
    false
), OutcomeReceiver<R, E> {
    override fun onResult(result: R) {
        if (!compareAndSet(false, true)) {
            return
        }

        continuation.resumeWith(Result.success(result))
    }

    override fun onError(error: E) {
        if (!compareAndSet(false, true)) {
            return
        }

        continuation.resumeWith(Result.failure(error))
    }

    /**
     * Overrides `Object.toString`.
     */
    override fun toString(): String {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + get() + ")"
    }
}
