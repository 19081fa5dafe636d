/*
 * Reacts to failures only when the exception is an ApiException whose error name matches the
 * unfinished-payment code. Every other exception, a null exception and a null error are ignored.
 */
package app.presenter

import app.request.PaymentProvider
import com.quanefen.sight.dto.common.ApiException

/**
 * Resumes an unfinished payment when the API reports SERVER_ERROR_PAYMENT_USE_UNFINISHED.
 */
internal class PaymentErrorHandler(
    private val presenter: MarketListingPresenter
) : Function1<Exception?, Unit> {

    override fun invoke(e: Exception?) {
        if (e is ApiException) {
            val error = e.error ?: return
            if (error.name == "SERVER_ERROR_PAYMENT_USE_UNFINISHED") {
                // The three nulls and true are passed as given.
                PaymentProvider.getInstance().resumeTransaction(null, null, null, true)
            }
        }
    }
}
