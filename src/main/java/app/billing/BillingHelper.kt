package app.billing

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import app.request.BaseApiProvider
import app.request.PaymentProvider
import app.api.ProviderRequest
import app.request.SetPaymentTransactionLockRequest
import app.chatlog.Purchase2
import app.chat.message.AppDatabase
import app.db.repo.PurchaseUtils
import app.dto2.ReceiptResponse
import app.dto2.TransactionResponse
import app.listener.CartView
import app.presenter.BillingStateListener
import app.request.ApiRequestData
import app.util.CursorColumns
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import com.google.android.gms.internal.play_billing.zzaa
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzan
import com.google.android.gms.internal.play_billing.zzb
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.BA
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Currency
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

// 결제 로그 태그 (사용할 때마다 읽는다)
private val TAG: String
    get() = BA.Pa

/**
 * Android 버전의 결제를 담당한다
 */

class BillingHelper(
    val context: Context,
    listener: BillingStateListener,
    val activity: Activity
) : i5.i_2, i5.d_2 {

    /**
     * Set by launchPurchase. The cancel branch of a() deletes the t_purchase row matching this id,
     * so it must still hold the product being bought.
     */
    var productId: String = ""
    val billingClient: i5.a_2 = i5.a_2(CursorColumns(), context, this)
    /**
     * Set in sendReceipt just before consumption starts. b() reads it on success, and if it is
     * still null, b() returns without reporting completion.
     */
    var userAccount: ReceiptResponse? = null

    /**
     * processPurchase looks the product up here. If the id is missing, it returns without
     * registering a price.
     */
    var productDetailsList: List<i5.f_2> = listOf()

    init {
        if (billingClient.G0()) {
            // 서비스가 이미 연결되었으니 다시 초기화할 필요 없음

            zzb.zzj(TAG, "Service connection is valid. No need to re-initialize.")
            billingClient.O0(i5.v_2.b(6))
            listener.a(com.android.billingclient.api.b_2.g)
        } else if (billingClient.b == 1 /* CONNECTING */) {
            zzb.zzk(TAG, "Client is already in the process of connecting to billing service.")
            val result = com.android.billingclient.api.b_2.c
            billingClient.N0(i5.v_2.a(37, 6, result))
            listener.a(result)
        } else if (billingClient.b == 3 /* CLOSED */) {
            zzb.zzk(TAG, "Client was already closed and can't be reused. Please create another instance.")
            val result = com.android.billingclient.api.b_2.h
            billingClient.N0(i5.v_2.a(38, 6, result))
            listener.a(result)
        } else {
            billingClient.b = 1

            zzb.zzj(TAG, "Starting in-app billing setup.")

            // This must be assigned before bindService, which receives it as the connection. It is
            // built with the listener so a successful bind can report through it.
            billingClient.r = i5.u_2(billingClient, listener)

            Intent("com.android.vending.billing.InAppBillingService.BIND").let {

                val intent = Intent(it).apply {
                    // Pinning the package means only com.android.vending can answer the service
                    // query.
                    setPackage("com.android.vending")
                }
                val resolveInfos =
                    billingClient.f.packageManager.queryIntentServices(intent, 0)

                if (resolveInfos != null && resolveInfos.isNotEmpty()) {
                    val resolveInfo = resolveInfos[0]
                    val serviceInfo = resolveInfo.serviceInfo

                    if (serviceInfo != null) {
                        val packageName = serviceInfo.packageName
                        val className = serviceInfo.name
                        // The resolved service is checked again. A non-null class name is required
                        // because ComponentName is built from it.
                        if (TextUtils.equals("com.android.vending", packageName) && className != null) {
                            val componentName = ComponentName(packageName, className)
                            val intent2 = Intent(intent).apply {
                                this.component = componentName
                                // The client's c value is sent along with the bind intent.
                                putExtra("playBillingLibraryVersion", billingClient.c)
                            }

                            if (billingClient.f.bindService(
                                    intent2,
                                    billingClient.r,
                                    1
                                )
                            ) {
                                zzb.zzj(TAG, "Service was bonded successfully.")
                            } else {
                                // On every failure path the state drops back to 0 before the
                                // listener is told, so the client is not left marked as
                                // connecting. Each path passes its own number to N0 (39, 40, 1,
                                // 41), which keeps the causes distinguishable.
                                zzb.zzk(TAG, "Connection to Billing service is blocked.")
                                val c1 = 39
                                billingClient.b = 0
                                zzb.zzj(TAG, "Billing service unavailable on device.")
                                val b = com.android.billingclient.api.b_2.b
                                billingClient.N0(i5.v_2.a(c1, 6, b))
                                listener.a(b)
                            }

                        } else {
                            zzb.zzk(TAG, "The device doesn't have valid Play Store.")
                            val c1 = 40
                            billingClient.b = 0
                            zzb.zzj(TAG, "Billing service unavailable on device.")
                            val b = com.android.billingclient.api.b_2.b
                            billingClient.N0(i5.v_2.a(c1, 6, b))
                            listener.a(b)

                        }
                    } else {
                        val c1 = 1
                        billingClient.b = 0
                        zzb.zzj(TAG, "Billing service unavailable on device.")
                        val b = com.android.billingclient.api.b_2.b
                        billingClient.N0(i5.v_2.a(c1, 6, b))
                        listener.a(b)
                    }
                } else {
                    val c1 = 41
                    billingClient.b = 0
                    zzb.zzj(TAG, "Billing service unavailable on device.")
                    val b = com.android.billingclient.api.b_2.b
                    billingClient.N0(i5.v_2.a(c1, 6, b))
                    listener.a(b)
                }
            }
        }
    }


    /**
     * 구매 결과를 전달받는 리스너
     */

    override fun a(
        billingResult: com.android.billingclient.api.a_2,
        purchases: List<Purchase>?
    ) {

        val responseCode = billingResult.a

        // Response code 0 with an empty, non-null list is reported as an account failure, and the
        // method returns before any purchase is examined.
        if (responseCode == 0) {
            if (purchases != null) {

                if (purchases.isEmpty()) {
                    paymentView()?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
                    return
                }
                // The first entry whose a() is 1 starts H0 and returns, so later entries are not
                // examined in this call. Entries with other values only show a message, and the
                // loop continues.
                for (purchase in purchases) {
                    when (purchase.a()) {
                        1 -> {
                            val params = i5.k_2(i5.k_2.a_2().also {
                                it.a = "inapp"
                            })
                            val listener = PurchaseUpdateAction(this)
                            billingClient.H0(params, listener)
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
            return

        }

        // Any non-zero code other than 1 only hides loading. Code 1 deletes the row stored for the
        // product passed to launchPurchase.
        if (responseCode != 1) {
            paymentView()?.hideLoading()
        } else {

            val productId = this.productId

            val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
            var deleted: Boolean? = null
            if (db != null) {
                val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                // The work is marked successful only after delete returns. endTransaction sits in
                // finally so it also runs when delete throws.
                try {
                    val where = "productId = ?"

                    // This is false when no row matched. The !! check below fails only when db was
                    // null, so a delete that removed nothing still passes.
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
     * On success the row is deleted by purchase token and completion is reported. On failure the
     * transaction id stored for that token is passed to onConsumeFailed.
     */
    override fun b(
        billingResult: com.android.billingclient.api.a_2,
        purchaseToken: String
    ) {
        if (billingResult.a == 0) {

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
            // As in a(), this throws only when no database was obtained. Zero deleted rows pass.
            deleted!!

            val account = userAccount ?: return
            paymentView()?.onPurchaseCompleted(account)

            // This return keeps the success path from falling through to the failure lookup below.
            return
        } else {
            paymentView()?.hideLoading()
        }

        val applicationContext = SightApplication.instance.applicationContext
        val query = ApiRequestData(purchaseToken)
        val db = AppDatabase.getInstance(applicationContext, "app.db")
        var purchaseInfoTableEntity: Purchase2? = null
        if (db != null) {
            val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                purchaseInfoTableEntity = query.findPurchase(database) as Purchase2?
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        // If no row holds this token, onConsumeFailed is skipped.
        val entity = purchaseInfoTableEntity ?: return
        PurchaseUtils.onConsumeFailed(entity.transactionId)
    }


    /**
     * If a t_purchase row exists for the product, the new token is stored and the receipt is sent.
     * Otherwise a price is registered first, and H0 runs once that registration calls back.
     */
    fun processPurchase(purchase: Purchase) {
        val data = ca.i_2().c(PurchaseRecord::class.java, purchase.a) as PurchaseRecord
        val purchaseInfoTableEntity = PurchaseUtils.findByProductId(data.getProductId())

        when {
            purchaseInfoTableEntity != null -> {
                val productId = data.getProductId()
                val token = data.getPurchaseToken()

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

                        // The update is keyed by productId, so every row for that product gets the
                        // token.
                        updated = database.update("t_purchase", contentValues, where, arrayOf(productId)) > 0
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                updated!!

                // Flag 0 is Base64.DEFAULT, so the output gets line breaks. If encoding throws,
                // the error is shown and sendReceipt still runs with an empty token.
                val pureToken = try {
                    Base64.encodeToString(purchase.a.toByteArray(Charset.forName("UTF-8")), 0)
                } catch (e: java.lang.Exception) {
                    paymentView()?.hideLoading()
                    paymentView()?.showError(e, null)
                    ""
                }
                sendReceipt(purchaseInfoTableEntity, pureToken, purchase)
            }

            else -> {


                paymentView()?.showLoading(R.drawable.loading_letter_moogle, true)

                // 가져온 상품 리스트에 해당 상품이 없으면 종료한다.
                val productDetails = productDetailsList.firstOrNull {
                    it.c == data.getProductId()
                } ?: return

                // The callback runs when registration returns either a response or null. On error
                // it runs only if the user takes the retry.
                registerProductPrice(productDetails) { _ ->
                    val params = i5.k_2(i5.k_2.a_2().also {
                        it.a = "inapp"
                    })
                    val listener = ConsumeFailureAction(this)
                    billingClient.H0(params, listener)
                }
            }
        }

    }


    /**
     * The lock request carries transactionId, pureToken and purchase.b. The server reply drives
     * consumption in purchaseUpdate.
     */
    fun sendReceipt(
        purchaseInfoTableEntity: Purchase2,
        pureToken: String,
        purchase: Purchase
    ) {
        val paymentProvider = PaymentProvider.getInstance()

        val transactionId = purchaseInfoTableEntity.transactionId
        val signature = purchase.b

        // Example of the logged value: 10 free coins and 5 paid coins send "15" as Coin_Get_Num.
        val purchaseUpdate: (ReceiptResponse?) -> Unit = {
            if (it == null) {
                paymentView()?.hideLoading()
                paymentView()?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
            } else {

                CursorColumns.logEvent(
                    this.context,
                    "Coin_Get_Num",
                    listOf(
                        ("" + (it.response.purchased.free + it.response.purchased.paid))
                    )
                )

                // The hide callback below calls onReceiptProcessed with the same transaction id.
                PurchaseUtils.onReceiptProcessed(purchaseInfoTableEntity.transactionId)

                // The key "token" is read first, with "purchaseToken" as the fallback.
                val finalToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"))
                // This must be set before consumption starts, because b() reads it on success.
                userAccount = it

                val requestData = ApiRequestData().also { request -> request.purchaseToken = finalToken }

                val client = billingClient

                // When G0 is false or M0 returns null, b() is called directly with an error
                // result, so that outcome goes through the same handler as an asynchronous one. M0
                // gets a 30,000 ms limit here.
                if (client.G0()) {

                    val result = client.M0(
                        i5.m_2(client, requestData, this, 0),
                        30_000L,
                        i5.n_2(client, this, requestData),
                        client.I0()
                    )

                    if (result == null) {
                        val error = client.K0()
                        client.N0(i5.v_2.a(25, 4, error))
                        b(error, requestData.purchaseToken)
                    }
                } else {
                    val error = com.android.billingclient.api.b_2.h
                    client.N0(i5.v_2.a(2, 4, error))
                    b(error, requestData.purchaseToken)
                }
            }
        }

        // The retry is built from the same purchase, row and encoded token, so a retry resends the
        // identical receipt.
        val errorAction: (Exception) -> Unit = { e ->
            paymentView()?.hideLoading()
            paymentView()?.showApiError(
                e,
                ReceiptRetryAction(purchase, purchaseInfoTableEntity, this, pureToken),
                false
            )
        }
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

    /**
     * This is null when the activity is not a CartView, and then every UI call in this class is
     * skipped.
     */
    fun paymentView(): CartView? = activity as? CartView


    fun launchPurchase(
        productDetails: i5.f_2
    ) {
        // Stored before the flow starts, because a() later deletes by this id when the result code
        // is 1.
        productId = productDetails.c

        val builder = i5.c_2.a_2.a_3()
        builder.a = productDetails
        if (productDetails.a() != null) {
            val offerToken = productDetails.a()?.d
            if (offerToken != null) {
                builder.b = offerToken
            }
        }
        zzaa.zzc(builder.a, "ProductDetails is required for constructing ProductDetailsParams.")
        if (builder.a.h != null) {
            zzaa.zzc(builder.b, "offerToken is required for constructing ProductDetailsParams for subscriptions.")
        }

        // The list always holds exactly one entry. So the empty, null, product-type and
        // package-name checks below can never throw: the loops compare the first element only with
        // itself.
        val paramsList = listOf(i5.c_2.a_2(builder))
        val paramsList1 = ArrayList<i5.c_2.a_2>(paramsList)

        if (paramsList1.isEmpty()) {
            throw IllegalArgumentException("Details of the products must be provided.")
        } else {
            val firstElement = paramsList1[0]

            for (i in paramsList1.indices) {
                val params1: i5.c_2.a_2? = paramsList1[i]

                if (params1 == null) {
                    throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                }

                if (i != 0) {
                    val details = params1.a
                    if (details.d != firstElement.a.d && details.d != "play_pass_subs") {
                        throw IllegalArgumentException("All products should have same ProductType.")
                    }
                }
            }

            val packageName: String = firstElement.a.b.optString("packageName")
            val iterator = paramsList1.iterator()

            while (iterator.hasNext()) {
                val params2 = iterator.next()

                if (firstElement.a.d != "play_pass_subs" && params2.a.d != "play_pass_subs") {
                    if (packageName != params2.a.b.optString("packageName")) {
                        throw IllegalArgumentException("All products must have the same package name.")
                    }
                }
            }

            val billingFlowParams = i5.c_2()
            // This is true when the first product has a non-empty packageName. That makes
            // hasExtraParams true in launchFlow, so a client whose u is false refuses the
            // purchase.
            val stringifiedInfo = !paramsList1.isEmpty() && paramsList1[0].a.b.optString("packageName").isNotEmpty()
            billingFlowParams.a = stringifiedInfo
            billingFlowParams.b = null
            billingFlowParams.c = null

            // TextUtils.isEmpty(null) is true, so both flags are false and this check never
            // throws.
            val hasOldPurchaseInfo = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)
            val hasOriginalExternalTransactionId = !TextUtils.isEmpty(null)
            if (hasOldPurchaseInfo && hasOriginalExternalTransactionId) {
                throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
            }

            val subscriptionUpdateParams = i5.c_2.b_2()
            subscriptionUpdateParams.a = null
            // Leaving c at 0 keeps prorationMode out of the bundle and out of hasExtraParams.
            subscriptionUpdateParams.c = 0
            subscriptionUpdateParams.b = null
            billingFlowParams.d = subscriptionUpdateParams
            billingFlowParams.f = ArrayList<SkuDetails>()
            billingFlowParams.g = false
            billingFlowParams.e = zzai.zzj(paramsList1)

            val responseResult = launchFlow(billingFlowParams, billingClient, this@BillingHelper.activity)

            // A non-zero result is reported here. A zero result means the outcome arrives later
            // through a().
            if (responseResult.a != 0) {
                paymentView()?.hideLoading()
                paymentView()?.onPurchaseFailed()
            }
        }

    }

    /**
     * BillingClient 의 구매 흐름 실행 내용
     */

    private fun launchFlow(
        billingFlowParams: i5.c_2,
        client: i5.a_2,
        activity: Activity
    ): com.android.billingclient.api.a_2 {
        // The checks run in this order, and each one returns a result instead of throwing. Every
        // refusal except this first one also passes the result to J0.
        if (client.e == null || client.e.b == null) {
            val result = com.android.billingclient.api.b_2.o
            client.N0(i5.v_2.a(12, 2, result))
            return result
        }

        if (!client.G0()) {
            val result = com.android.billingclient.api.b_2.h
            client.N0(i5.v_2.a(2, 2, result))
            client.J0(result)
            return result
        }

        val productInfoList = ArrayList<SkuDetails>()
        productInfoList.addAll(billingFlowParams.f)
        val productDetailsParamsList = billingFlowParams.e
        val skuDetails = zzan.zza(productInfoList, null) as SkuDetails?
        val productInfo = zzan.zza(productDetailsParamsList, null) as i5.c_2.a_2

        if (skuDetails != null) {
            throw NullPointerException()
        }

        val productId = productInfo.a.c
        val productType = productInfo.a.d

        if (productType == "subs" && !client.s) {
            zzb.zzk(TAG, "Current client doesn't support subscriptions.")
            val result = com.android.billingclient.api.b_2.j
            client.N0(i5.v_2.a(9, 2, result))
            client.J0(result)
            return result
        }

        val hasExtraParams = billingFlowParams.b != null ||
                billingFlowParams.c != null ||
                billingFlowParams.d.b != null ||
                billingFlowParams.d.c != 0 ||
                billingFlowParams.a ||
                billingFlowParams.g

        if (hasExtraParams && !client.u) {
            zzb.zzk(TAG, "Current client doesn't support extra params for buy intent.")
            val result = com.android.billingclient.api.b_2.e
            client.N0(i5.v_2.a(18, 2, result))
            client.J0(result)
            return result
        }
        // productInfoList is copied from f, which launchPurchase always leaves empty, so this
        // check and the SKU branch at 633 never apply for that caller.
        if (productInfoList.size > 1 && !client.y) {
            zzb.zzk(TAG, "Current client doesn't support multi-item purchases.")
            val result = com.android.billingclient.api.b_2.k
            client.N0(i5.v_2.a(19, 2, result))
            client.J0(result)
            return result
        }
        if (!productDetailsParamsList.isEmpty() && !client.z) {
            zzb.zzk(TAG, "Current client doesn't support purchases with ProductDetails.")
            val result = com.android.billingclient.api.b_2.m
            client.N0(i5.v_2.a(20, 2, result))
            client.J0(result)
            return result
        }

        val future: Future<*>?
        val failureCode: Int

        // When u is false, a plain request carrying only productId and productType is sent instead
        // of the bundle.
        if (client.u) {
            val enablePendingPurchases = client.v
            val enableAlternativeBilling = client.E
            val libraryVersion = client.c

            val bundle = Bundle()
            bundle.putString("playBillingLibraryVersion", libraryVersion)
            val prorationMode = billingFlowParams.d.c
            if (prorationMode != 0) {
                bundle.putInt("prorationMode", prorationMode)
            }
            if (!TextUtils.isEmpty(billingFlowParams.b)) {
                bundle.putString("accountId", billingFlowParams.b)
            }
            if (!TextUtils.isEmpty(billingFlowParams.c)) {
                bundle.putString("obfuscatedProfileId", billingFlowParams.c)
            }
            if (billingFlowParams.g) {
                bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putStringArrayList("skusToReplace", ArrayList(Arrays.asList(*arrayOf<String?>(null))))
            }
            if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.a)
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("oldSkuPurchaseId", null)
            }
            if (!TextUtils.isEmpty(billingFlowParams.d.b)) {
                bundle.putString("originalExternalTransactionId", billingFlowParams.d.b)
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("paymentsPurchaseParams", null)
            }
            if (enablePendingPurchases) {
                bundle.putBoolean("enablePendingPurchases", true)
            }
            if (enableAlternativeBilling) {
                bundle.putBoolean("enableAlternativeBilling", true)
            }

            if (!productInfoList.isEmpty()) {
                val skuDetailsTokens = ArrayList<String>()
                ArrayList<String>()
                ArrayList<String>()
                ArrayList<String>()
                ArrayList<String>()
                val skuIterator = productInfoList.iterator()
                if (skuIterator.hasNext()) {
                    skuIterator.next()
                    throw NullPointerException()
                }
                if (!skuDetailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                }
                if (productInfoList.size > 1) {
                    val additionalSkus = ArrayList<String>(productInfoList.size - 1)
                    val additionalSkuTypes = ArrayList<String>(productInfoList.size - 1)
                    if (1 < productInfoList.size) {
                        productInfoList[1]
                        throw NullPointerException()
                    }
                    bundle.putStringArrayList("additionalSkus", additionalSkus)
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                }
            } else {
                // This needs at least one entry, because ArrayList rejects the negative capacity
                // an empty list would give.
                val additionalSkus = ArrayList<String>(productDetailsParamsList.size - 1)
                val additionalSkuTypes = ArrayList<String>(productDetailsParamsList.size - 1)
                val skuDetailsTokens = ArrayList<String>()
                val offerIdTokens = ArrayList<String>()
                val serializedDocIds = ArrayList<String>()
                // Example: for products P0, P1 and P2, three offer tokens are sent, while
                // additionalSkus holds P1 and P2. P0 goes separately as productId.
                for (i in 0 until productDetailsParamsList.size) {
                    val params = productDetailsParamsList[i] as i5.c_2.a_2
                    val details = params.a
                    if (!details.f.isEmpty()) {
                        skuDetailsTokens.add(details.f)
                    }
                    offerIdTokens.add(params.b)
                    if (!TextUtils.isEmpty(details.g)) {
                        serializedDocIds.add(details.g)
                    }
                    if (i > 0) {
                        additionalSkus.add((productDetailsParamsList[i] as i5.c_2.a_2).a.c)
                        additionalSkuTypes.add((productDetailsParamsList[i] as i5.c_2.a_2).a.d)
                    }
                }
                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                if (!skuDetailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                }
                if (!serializedDocIds.isEmpty()) {
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                }
                if (!additionalSkus.isEmpty()) {
                    bundle.putStringArrayList("additionalSkus", additionalSkus)
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                }
            }

            // The else branch above always adds this key, so a client whose w is false is refused
            // at this point.
            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.w) {
                val result = com.android.billingclient.api.b_2.l
                client.N0(i5.v_2.a(21, 2, result))
                client.J0(result)
                return result
            }

            if (skuDetails != null) {
                throw NullPointerException()
            }

            val hasSkuPackageName: Boolean
            if (!TextUtils.isEmpty(productInfo.a.b.optString("packageName"))) {
                bundle.putString("skuPackageName", productInfo.a.b.optString("packageName"))
                hasSkuPackageName = true
            } else {
                hasSkuPackageName = false
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("accountName", null)
            }

            // A PROXY_PACKAGE extra is forwarded with that package's versionName. If the package
            // is not installed, the literal "package not found" is sent.
            val activityIntent = activity.intent
            if (activityIntent == null) {
                zzb.zzk(TAG, "Activity's intent is null.")
            } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                val proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE")
                bundle.putString("proxyPackage", proxyPackage)
                try {
                    bundle.putString(
                        "proxyPackageVersion",
                        client.f.packageManager.getPackageInfo(proxyPackage, 0).versionName
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    bundle.putString("proxyPackageVersion", "package not found")
                }
            }

            // The first matching condition wins, so the order of these tests decides the request
            // type.
            val requestType = if (client.z && !productDetailsParamsList.isEmpty()) 17
            else if (client.x && hasSkuPackageName) 15
            else if (client.v) 9
            else 6

            future = client.M0(
                i5.p_2(client, requestType, productId, productType, billingFlowParams, bundle),
                5000L,
                null,
                client.d
            )
            failureCode = 78
        } else {
            future = client.M0(i5.m_2(client, productId, productType, 1), 5000L, null, client.d)
            failureCode = 80
        }

        try {
            if (future == null) {
                val result = com.android.billingclient.api.b_2.h
                client.N0(i5.v_2.a(25, 2, result))
                client.J0(result)
                return result
            }

            // A wait longer than 5,000 ms raises TimeoutException, which is handled below.
            val bundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
            val responseCode = zzb.zzb(bundle, TAG)
            val debugMessage: String = zzb.zzg(bundle, TAG)
            if (responseCode != 0) {
                zzb.zzk(TAG, "Unable to buy item, Error response code: " + responseCode)
                val result = com.android.billingclient.api.b_2.a(responseCode, debugMessage)
                client.N0(i5.v_2.a(if (bundle != null) 23 else failureCode, 2, result))
                client.J0(result)
                return result
            }

            val buyIntent = Intent(activity, ProxyBillingActivity::class.java)
            // The PendingIntent is passed to ProxyBillingActivity rather than being started here.
            buyIntent.putExtra("BUY_INTENT", bundle!!.getParcelable<PendingIntent>("BUY_INTENT"))
            activity.startActivity(buyIntent)
        } catch (e: TimeoutException) {
            zzb.zzl(TAG, "Time out while launching billing flow. Try to reconnect", e)
            val result = com.android.billingclient.api.b_2.i
            client.N0(i5.v_2.a(4, 2, result))
            client.J0(result)
            return result
        } catch (e: CancellationException) {
            zzb.zzl(TAG, "Time out while launching billing flow. Try to reconnect", e)
            val result = com.android.billingclient.api.b_2.i
            client.N0(i5.v_2.a(4, 2, result))
            client.J0(result)
            return result
        } catch (e: Exception) {
            zzb.zzl(TAG, "Exception while launching billing flow. Try to reconnect", e)
            val result = com.android.billingclient.api.b_2.h
            client.N0(i5.v_2.a(5, 2, result))
            client.J0(result)
            return result
        }

        return com.android.billingclient.api.b_2.g
    }

    /**
     * The method returns without calling the callback when there is no offer or its currency is
     * null. For JPY it sends priceJpy with price 0, and for other currencies the reverse.
     */
    fun registerPrice(productDetails: i5.f_2, price: Float, priceJpy: Int, callback: (i5.f_2) -> Unit) {
        val offer = productDetails.a() ?: return
        val currency = offer.c ?: return

        val paymentProvider = PaymentProvider.getInstance()

        val productId = productDetails.c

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
                        values.put("productId", productDetails.c)
                        // 4 = CONFLICT_IGNORE, 이미 있으면 update 한다
                        val rowId = database.insertWithOnConflict("t_purchase", null, values, 4)
                        // With conflicts ignored, insert returns -1 when a row already exists. The
                        // row is then updated by transactionId, and saved is true if either step
                        // wrote it.
                        saved = rowId != -1L ||
                                database.update("t_purchase", values, "transactionId = ?", arrayOf(transactionId)) > 0
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                saved!!
                callback(productDetails)
            }
        }

        // The buy-limit error gets no retry. Any other error offers a PriceRetryAction that
        // repeats this call with the same arguments.
        val onError: (Exception) -> Unit = { e ->
            if (e is ApiException && e.error.code == "SERVER_ERROR_PAYMENT_BUY_LIMIT") {
                paymentView()?.onPurchaseLimitReached()
                paymentView()?.hideLoading()
            } else {
                val retry = PriceRetryAction(this, productDetails, price, priceJpy, callback)
                paymentView()?.showError(e, retry)
                paymentView()?.hideLoading()
            }
        }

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

    fun registerProductPrice(productDetails: i5.f_2, callback: (i5.f_2) -> Unit) {
        // The currency must be non-null, because Currency.getInstance throws for null.
        val currency = productDetails.a()?.c
        val curr = Currency.getInstance(currency)
        val offer = productDetails.a()
        // b is divided by 1,000,000. Example: 120000000 gives 120.0, and 990000 gives 0.99.
        val priceV = if (offer != null) offer.b / 1E06 else 0.0

        // BigDecimal(Double) keeps the exact binary value, so 0.99 arrives as 0.98999…. setScale
        // with HALF_UP at the currency's fraction digits brings it back to 0.99.
        val bd = BigDecimal(priceV)

        // Yen is sent as a whole number. With 0 fraction digits, 120.0 becomes 120.
        if (productDetails.a()?.c == "JPY") {
            registerPrice(
                productDetails,
                0.0F,
                bd.setScale(curr?.defaultFractionDigits ?: 0, RoundingMode.HALF_UP)
                    .toInt(),
                callback
            )

        } else {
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
