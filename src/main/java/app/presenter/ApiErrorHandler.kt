/*
 * Handles a failed request by its ApiException error name. Eight server-side codes are shown on
 * the owner's view. Any other failure marks the owner pending and asks the payment provider for
 * the wallet again, with error and completion handlers bound to the same owner.
 */
package app.presenter

import com.quanefen.sight.dto.common.ApiException
import app.request.PaymentProvider

class ApiErrorHandler(
    private val owner: Analytics
) : (Exception) -> Unit {

    override fun invoke(error: Exception) {
        val apiException = error as? ApiException
        // Any exception that is not an ApiException gives a null code, so it falls into the else
        // branch and reloads the wallet.
        val code = apiException?.error?.name
        when (code) {
            "SERVER_ERROR_API_OLD_VERSION",
            "SERVER_ERROR_SERVER_UNAVAILABLE",
            "SERVER_ERROR_REGION_UNAVAILABLE",
            "SERVER_ERROR_SESSION_INVALID",
            "SERVER_ERROR_TOKEN_INVALID",
            "SERVER_ERROR_SERVICE_UNAVAILABLE",
            "SERVER_ERROR_ROLE_INVALID",
            "SERVER_ERROR_API_OLD_ZIP_VERSION" -> {
                owner.view.showError(error)
            }
            else -> {
                owner.pending = true
                val provider = PaymentProvider.getInstance()
                val onError = HomeWalletErrorHandler(owner)
                val onComplete = ToggleLoadingAction(owner)
                provider.getWallet(ReviewCompleteListener, onError, onComplete, true)
            }
        }
    }
}
