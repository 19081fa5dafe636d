/*
 * Sends a retainer venture in two chained requests. First it locks a transaction through the
 * market API. On success, it sends the venture through ItemProvider with the returned transaction
 * id and the app language. A loading message is shown before the lock and a spinner once the lock
 * succeeds. pendingCount is public state that the handlers given this presenter can reach. A
 * failed lock only triggers a resumed payment transaction when the server reports an unfinished
 * payment.
 */
package app.presenter

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.request.RetainerVentureRequest
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto2.TransactionResponse
import app.request.BaseApiProvider
import app.request.ItemProvider
import app.request.MarketApiProvider
import app.request.PaymentProvider
import app.request.RetainerVentureApi
import app.request.TransactionLockRequest
import app.listener.CoinView

class VentureRequestPresenter(val view: CoinView) {
    /**
     * Starts at zero, and nothing in this class changes it.
     */
    var pendingCount = 0

    fun sendVentureRequest(
        retainerId: String,
        jobId: Int,
        paymentType: Int,
        isReassign: Boolean
    ) {
        // Shown before any request is sent.
        view.showMessageRes(R.drawable.loading_letter_moogle, true)

        // A null lock response returns early, so no venture request is sent.
        MarketApiProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            TransactionLockRequest(),
            onSuccess = { transaction: TransactionResponse? ->
                if (transaction == null) return@ApiRequestData
                val transactionId = transaction.transactionId
                view.showSpinner(true)

                val client: ItemProvider = ItemProvider.getInstance()
                val language = SettingUtil.getAppLanguage()
                val body = RetainerVentureRequest(transactionId, jobId, isReassign)
                // The success handler gets the same retainer, job and payment type, so a response
                // can be traced back to this request; an error resets the pending count.
                client.launchRequest(
                    BaseApiProvider.ApiRequestData(
                        requestApi = RetainerVentureApi(retainerId, paymentType, language, body),
                        onSuccess = RetainerVentureHandler(this, retainerId, jobId, paymentType),
                        onFailure = ResetErrorHandler(this),
                        keepOverlay = true
                    )
                )
            },
            onFailure = { error: Exception ->
                // 結果待ちの場合リトライ実行
                if (error is ApiException
                    && error.error?.name == "SERVER_ERROR_PAYMENT_USE_UNFINISHED"
                ) {
                    // Only this specific unfinished-payment error leads to a resume; any other
                    // lock failure is dropped here.
                    PaymentProvider.getInstance().resumeTransaction(null, null, null, true)
                }
            }))
    }
}
