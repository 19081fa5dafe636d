/*
 * Runs the optional callback as a child coroutine of the given scope and suspends until it
 * finishes.
 */
package app.request

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class OnWidgetApiErrorAction(
    private val callback: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val deferred = scope.async {
            callback?.invoke()
        }
        deferred.await()
    }
}
