/*
 * Runs Google Play in-app purchases for the shop screen: it opens the billing connection, launches
 * the purchase flow and reacts to its results. A purchased result starts queryPurchasesAsync with
 * a listener that holds this helper. processPurchase then either stores the new token on an
 * existing t_purchase row and sends the receipt lock request, or first registers a price with the
 * server. A non-null receipt reply starts consumeAsync, and onConsumeResponse removes the row and
 * reports completion with the saved userAccount. productId, userAccount and productDetailsList are
 * shared between these steps. All UI feedback goes through paymentView(), so it is dropped when
 * the activity is not a CartView.
 */
package app.billing

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.util.Base64
import app.request.BaseApiProvider
import app.request.PaymentProvider
import app.api.ProviderRequest
import app.request.SetPaymentTransactionLockRequest
import app.chatlog.StoredPurchase
import app.chat.message.AppDatabase
import app.db.repo.PurchaseUtils
import app.db.repo.onConsumeFailed
import app.dto2.ReceiptResponse
import app.dto2.TransactionResponse
import app.listener.CartView
import app.presenter.BillingStateListener
import app.request.ApiRequestData
import app.util.AnalyticsEventLogger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.google.gson.Gson
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.charset.Charset
import java.util.Currency

/**
 * Android 버전의 결제를 담당한다
 */

class BillingHelper(
    val context: Context,
    listener: BillingStateListener,
    val activity: Activity
) : PurchasesUpdatedListener, ConsumeResponseListener {

    /**
     * Set by launchPurchase. The cancel branch of onPurchasesUpdated() deletes the t_purchase row
     * matching this id, so it must still hold the product being bought.
     */
    var productId: String = ""
    /**
     * This object is registered as the purchases listener, so every launchBillingFlow result comes
     * back to onPurchasesUpdated here.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    /**
     * Set in sendReceipt just before consumption starts. onConsumeResponse() reads it on success,
     * and if it is still null, returns without reporting completion.
     */
    var userAccount: ReceiptResponse? = null

    /**
     * Starts empty. While it is empty, processPurchase's else branch shows loading and then
     * returns without sending any request.
     */
    var productDetailsList: List<ProductDetails> = listOf()

    init {
        // The listener passed to the constructor receives the connection state. It is not kept as
        // a field.
        billingClient.startConnection(listener)
    }


    /**
     * 구매 결과를 전달받는 리스너
     */

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {

        // The code compares against the BillingClient response codes 0 (OK) and 1 (USER_CANCELED)
        // as raw integers.
        val responseCode = billingResult.responseCode

        if (responseCode == 0) {
            if (purchases != null) {

                // An OK result with an empty list is reported as a store account failure.
                if (purchases.isEmpty()) {
                    paymentView()?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
                    return
                }
                // The first entry whose purchaseState is 1 starts queryPurchasesAsync and returns, so
                // later entries are not examined in this call. Entries with other values only show a message, and the
                // loop continues.
                for (purchase in purchases) {
                    // 1 is Purchase.PurchaseState.PURCHASED and 2 is PENDING. Any other state,
                    // such as UNSPECIFIED, falls to else.
                    when (purchase.purchaseState) {
                        1 -> {
                            // All owned inapp purchases are queried again instead of using the
                            // entries passed to this callback.
                            val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
                            val listener = PurchaseUpdateAction(this)
                            billingClient.queryPurchasesAsync(params, listener)
                            return

                        }

                        2 -> {
                            paymentView()?.hideLoading()
                            paymentView()?.showErrorMessage("ANDROID_ERROR_PAYMENT_PURCHASE_STATE_PENDING", null)
                        }

                        else -> {
                            paymentView()?.hideLoading()
                            paymentView()?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
                        }
                    }
                }
            } else {
                paymentView()?.hideLoading()
                paymentView()?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
            }
            // An OK result never reaches the cancel handling below, whichever branch ran above.
            return

        }

        // Codes other than OK and USER_CANCELED only hide the loading indicator and show no
        // message.
        if (responseCode != 1) {
            paymentView()?.hideLoading()
        } else {

            val productId = this.productId

            val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
            var deleted: Boolean? = null
            if (db != null) {
                // Each database step opens its own transaction. Because endTransaction runs in
                // finally, the work is committed only if setTransactionSuccessful was reached.
                val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val where = "productId = ?"

                    // Removing the row for the canceled product means a later processPurchase for
                    // it finds no row and goes through price registration again.
                    deleted = database.delete("t_purchase", where, arrayOf(productId)) > 0
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            // DB 를 얻지 못했으면 여기서 예외가 난다
            deleted!!

            paymentView()?.hideLoading()
        }
    }


    /**
     * Receives the result of the consumeAsync call made in sendReceipt.
     */
    override fun onConsumeResponse(
        billingResult: BillingResult,
        purchaseToken: String
    ) {
        // On success, the row is deleted by purchase_token. processPurchase wrote that token onto
        // the row before the receipt was sent.
        if (billingResult.responseCode == 0) {

            val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
            var deleted: Boolean? = null
            if (db != null) {
                val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val where = "purchase_token = ?"

                    deleted = database.delete("t_purchase", where, arrayOf(purchaseToken)) > 0
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            // As in onPurchasesUpdated(), this throws only when no database was obtained. Zero
            // deleted rows pass.
            deleted!!

            // Completion is reported with the receipt response that sendReceipt saved. The field
            // is not cleared afterwards.
            val account = userAccount ?: return
            paymentView()?.onPurchaseCompleted(account)

            return
        } else {
            // A failed consume does not return here. It goes on to mark the stored transaction as
            // failed.
            paymentView()?.hideLoading()
        }

        val applicationContext = SightApplication.instance.applicationContext
        // The t_purchase entity for this token is looked up inside a transaction. If there is no
        // database or no matching row, the method ends without recording a failure.
        val query = ApiRequestData(purchaseToken)
        val db = AppDatabase.getInstance(applicationContext, "app.db")
        var purchaseInfoTableEntity: StoredPurchase? = null
        if (db != null) {
            val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                purchaseInfoTableEntity = query.findPurchase(database) as StoredPurchase?
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        val entity = purchaseInfoTableEntity ?: return
        // The failure is recorded by the transaction id of the stored row, not by the token.
        PurchaseUtils.onConsumeFailed(entity.transactionId)
    }


    /**
     * If a t_purchase row exists for the product, the new token is stored and the receipt is sent.
     * Otherwise a price is registered first, and queryPurchasesAsync runs once that registration calls back.
     */
    fun processPurchase(purchase: Purchase) {
        // Only productId and purchaseToken from the parsed record are used below.
        val data = Gson().fromJson(purchase.originalJson, PurchaseRecord::class.java) as PurchaseRecord
        // A non-null row means a price was already registered for this product and a transactionId
        // is stored.
        val purchaseInfoTableEntity = PurchaseUtils.findByProductId(data.productId)

        when {
            purchaseInfoTableEntity != null -> {
                val productId = data.productId
                val token = data.purchaseToken

                // t_purchase 의 purchase_token 을 token 으로 바꾼다.
                val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
                var updated: Boolean? = null
                if (db != null) {
                    val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val where = "productId = ?"
                        val contentValues = ContentValues().apply {
                            put("purchase_token", token)
                        }

                        // Every row with this productId gets the new token, because the update is
                        // keyed by product, not by transaction.
                        updated = database.update("t_purchase", contentValues, where, arrayOf(productId)) > 0
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                // This throws only when no database was obtained. Zero updated rows pass.
                updated!!

                // The receipt is the Base64 of the purchase's original JSON bytes. Flag 0 is
                // Base64.DEFAULT, which wraps long output with line breaks. If encoding throws, an
                // error is shown but sendReceipt still runs with an empty token.
                val pureToken = try {
                    Base64.encodeToString(purchase.originalJson.toByteArray(Charset.forName("UTF-8")), 0)
                } catch (e: java.lang.Exception) {
                    paymentView()?.hideLoading()
                    paymentView()?.showError(e, null)
                    ""
                }
                sendReceipt(purchaseInfoTableEntity, pureToken, purchase)
            }

            else -> {


                // Loading is shown first. If the product is not in productDetailsList, the method
                // returns with loading still visible.
                paymentView()?.showLoading(R.drawable.loading_letter_moogle, true)

                // 가져온 상품 리스트에 해당 상품이 없으면 종료한다.
                val productDetails = productDetailsList.firstOrNull {
                    it.productId == data.productId
                } ?: return

                // The product passed to the callback is ignored. registerPrice also calls this
                // callback when the server answers null, without storing any row.
                registerProductPrice(productDetails) { _ ->
                    val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
                    val listener = ConsumeFailureAction(this)
                    billingClient.queryPurchasesAsync(params, listener)
                }
            }
        }

    }


    /**
     * The lock request carries transactionId, pureToken and purchase.signature. The server reply drives
     * consumption in purchaseUpdate.
     */
    fun sendReceipt(
        purchaseInfoTableEntity: StoredPurchase,
        pureToken: String,
        purchase: Purchase
    ) {
        // The lock request's reply decides what happens next. A null reply shows an error, and a
        // non-null reply leads to consumption.
        val paymentProvider = PaymentProvider.getInstance()

        val transactionId = purchaseInfoTableEntity.transactionId
        val signature = purchase.signature

        val purchaseUpdate: (ReceiptResponse?) -> Unit = {
            if (it == null) {
                paymentView()?.hideLoading()
                paymentView()?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
            } else {

                // The sum of free and paid is logged as one string value. For example, numeric
                // counts of 100 and 20 log "120".
                AnalyticsEventLogger.logEvent(
                    this.context,
                    "Coin_Get_Num",
                    listOf(
                        ("" + (it.response.purchased.free + it.response.purchased.paid))
                    )
                )

                // onReceiptProcessed is also called from the onCompleted lambda below, for the
                // same transactionId.
                PurchaseUtils.onReceiptProcessed(purchaseInfoTableEntity.transactionId)

                // Consumption uses the token from the Purchase object itself, not the one parsed
                // by Gson in processPurchase.
                val finalToken = purchase.purchaseToken
                // This must be set before consumption starts, because onConsumeResponse() reads it on
                // success.
                userAccount = it

                val requestData = ConsumeParams.newBuilder().setPurchaseToken(finalToken).build()

                billingClient.consumeAsync(requestData, this)
            }
        }

        // The retry action holds the same purchase, row and Base64 receipt, so a retry sends an
        // identical lock request.
        val errorAction: (Exception) -> Unit = { e ->
            paymentView()?.hideLoading()
            paymentView()?.showApiError(
                e,
                ReceiptRetryAction(purchase, purchaseInfoTableEntity, this, pureToken),
                false
            )
        }
        // Runs as onCompleted, so loading is hidden here whatever the outcome of the request.
        val hide: () -> Unit = {
            paymentView()?.hideLoading()
            PurchaseUtils.onReceiptProcessed(purchaseInfoTableEntity.transactionId)
        }

        val request = BaseApiProvider.ApiRequestData(
            requestApi = SetPaymentTransactionLockRequest(transactionId, pureToken, signature),
            onSuccess = purchaseUpdate,
            onFailure = errorAction,
            onCompleted = hide
        )

        paymentProvider.launchRequest(request)
    }

    // The retries' names for sendReceipt, registerPrice and registerProductPrice
    fun sendPurchaseData(purchaseInfoTableEntity: StoredPurchase, pureToken: String, purchase: Purchase) =
        sendReceipt(purchaseInfoTableEntity, pureToken, purchase)

    fun requestPriceDetails(productDetails: ProductDetails, price: Float, priceJpy: Int, callback: (ProductDetails) -> Unit) =
        registerPrice(productDetails, price, priceJpy, callback)

    fun computePriceAndLaunch(productDetails: ProductDetails, callback: (ProductDetails) -> Unit) =
        registerProductPrice(productDetails, callback)

    /**
     * Returns null whenever the activity does not implement CartView, and every UI call on it is
     * then skipped.
     */
    fun paymentView(): CartView? = activity as? CartView

    // The listeners' and the shop's names for paymentView
    fun getCallbackActivity(): CartView? = paymentView()

    fun getCallback(): CartView? = paymentView()

    /** The products the store answered, as the shop's buy click looks them up. */
    val products: List<ProductDetails>
        get() = productDetailsList


    fun launchPurchase(
        productDetails: ProductDetails
    ) {
        // Stored before the flow starts, because onPurchasesUpdated() later deletes by this id when
        // the result code is 1.
        productId = productDetails.productId

        // Exactly one product is placed in the flow, so one purchase is bought per launch.
        val paramsList = listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
        val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build()

        val responseResult = billingClient.launchBillingFlow(this@BillingHelper.activity, billingFlowParams)

        // A non-zero result is reported here. A zero result means the outcome arrives later
        // through onPurchasesUpdated().
        if (responseResult.responseCode != 0) {
            // A non-OK launch is reported here, and onPurchasesUpdated is not relied on for it.
            paymentView()?.hideLoading()
            paymentView()?.onPurchaseFailed()
        }
    }

    /**
     * Returns silently if the product has no one-time offer or no currency code. In that case the
     * callback never runs and any loading stays visible.
     */
    fun registerPrice(productDetails: ProductDetails, price: Float, priceJpy: Int, callback: (ProductDetails) -> Unit) {
        val offer = productDetails.oneTimePurchaseOfferDetails ?: return
        val currency = offer.priceCurrencyCode ?: return

        val paymentProvider = PaymentProvider.getInstance()

        val productId = productDetails.productId

        // A null response skips storing a t_purchase row but still calls the callback.
        val onRegistered: (TransactionResponse?) -> Unit = { response ->
            if (response == null) {
                callback(productDetails)
            } else {
                val transactionId = response.transactionId
                val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
                var saved: Boolean? = null
                if (db != null) {
                    val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val values = ContentValues()
                        values.put("transactionId", transactionId)
                        values.put("productId", productDetails.productId)
                        // 4 = CONFLICT_IGNORE, 이미 있으면 update 한다
                        val rowId = database.insertWithOnConflict("t_purchase", null, values, 4)
                        // The result is true if the insert returned a row id, or if the fallback
                        // update by transactionId changed at least one row.
                        saved = rowId != -1L ||
                                database.update("t_purchase", values, "transactionId = ?", arrayOf(transactionId)) > 0
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                // This throws only when no database was obtained.
                saved!!
                callback(productDetails)
            }
        }

        // The buy-limit error is matched by its name and gets its own handler without a retry.
        // Every other error offers a retry with the same price arguments.
        val onError: (Exception) -> Unit = { e ->
            if (e is ApiException && e.error.name == "SERVER_ERROR_PAYMENT_BUY_LIMIT") {
                paymentView()?.onPurchaseLimitReached()
                paymentView()?.hideLoading()
            } else {
                val retry = PriceRetryAction(this, productDetails, price, priceJpy, callback)
                paymentView()?.showError(e, retry)
                paymentView()?.hideLoading()
            }
        }

        // The request carries the product id, the float price, the yen price and the currency
        // code. Only one of the two prices is non-zero, depending on the caller.
        paymentProvider.launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = ProviderRequest(productId, price, priceJpy, currency, null),
                onSuccess = onRegistered,
                onFailure = onError,
                disablePresetErrorDialog = true,
                keepOverlay = true
            )
        )
    }

    /**
     * Turns the store's micro-unit price into either a whole yen amount or a float amount, then
     * registers it.
     */
    fun registerProductPrice(productDetails: ProductDetails, callback: (ProductDetails) -> Unit) {
        val currency = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode
        // The product must have a one-time offer with a currency code, because
        // Currency.getInstance does not accept null.
        val curr = Currency.getInstance(currency)
        val offer = productDetails.oneTimePurchaseOfferDetails
        // priceAmountMicros is divided by 1,000,000. Example: 120000000 gives 120.0, and 990000 gives 0.99.
        val priceV = if (offer != null) offer.priceAmountMicros / 1E06 else 0.0

        // BigDecimal(Double) keeps the exact binary value of the double, so the setScale calls
        // below do the rounding with HALF_UP.
        val bd = BigDecimal(priceV)

        // For JPY, defaultFractionDigits is 0. So 120000000 micros gives 120.0, which rounds to
        // priceJpy 120, and the float price is sent as 0.
        if (productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode == "JPY") {
            registerPrice(
                productDetails,
                0.0F,
                bd.setScale(curr?.defaultFractionDigits ?: 0, RoundingMode.HALF_UP)
                    .toInt(),
                callback
            )

        } else {
            // For other currencies the currency's own fraction digits are used. For USD that is 2,
            // so 990000 micros gives 0.99, which is sent as 0.99F with priceJpy 0.
            registerPrice(
                productDetails,
                bd.setScale(curr?.defaultFractionDigits ?: 2, RoundingMode.HALF_UP)
                    .toFloat(),
                0,
                callback
            )
        }
    }
}
