/*
 * Picks the startup view's error display by exception type: an ApiException and any other
 * non-timeout error each show a retry dialog with its own callback, while a socket timeout shows
 * the plain timeout error.
 */
package app.presenter

import com.quanefen.sight.dto.common.ApiException
import java.net.SocketTimeoutException

class ResourceUrlErrorHandler(
    private val presenter: StartupPresenter
) : (Exception) -> Unit {

    override fun invoke(error: Exception) {
        when (error) {
            is ApiException -> {
                presenter.view.showRetryDialog(error, ApiExceptionCallback(presenter))
            }
            is SocketTimeoutException -> {
                presenter.view.showTimeoutError()
            }
            else -> {
                presenter.view.showRetryDialog(error, ResourceUrlCallback(presenter))
            }
        }
    }
}
