package app.request

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.util.concurrent.TimeoutException

/**
 * Retry same request-id coroutine.
 *
 * Finishes a request that timed out: reports the timeout and completes it.
 */
class RetrySameRequestIdCoroutine(
    /** Provider that owns the request */
    private val provider: BaseApiProvider,
    /** The timed-out request data */
    private val request: BaseApiProvider.ApiRequestData<Any>
) {
    /**
     * Shows loading, fires failure, resets retry count, and invokes onCompleted.
     */
    suspend fun retry(
        scope: CoroutineScope
    ) {
        provider.showLoading()

        // When the preset dialog is disabled, only the request's own onFailure sees the timeout.
        if(!request.disablePresetErrorDialog) {
            // default failure handling with a timeout error
            provider.handleFailure(request, TimeoutException())
        }

        // Awaited so onFailure finishes before the retry count is reset and onCompleted runs.
        scope.async {
            request.onFailure?.invoke(TimeoutException())
        }.await()

        // reset retry count
        provider.retryCount = 0

        request.onCompleted?.invoke()
    }
}
