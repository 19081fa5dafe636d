/*
 * Handles the answer to a query of the user's owned store purchases. With an OK code and a
 * non-empty list, each purchase is checked by its state. A pending purchase shows a pending error.
 * A purchased one is matched to its locally stored record and handed to host when that record is
 * unfinished. Any other state shows a store account error. With an empty list, the purchases
 * stored in app.db are read instead, and each is either deleted or reported as unfinished.
 */
package app.billing

import app.chatlog.StoredPurchase
import app.chat.message.AppDatabase
import app.dao.PurchaseDao
import app.db.repo.PurchaseUtils
import androidx.activity.UtilityHelpers
import com.google.gson.Gson
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import net.sqlcipher.database.SQLiteDatabase
import payment.PurchasesListener

/**
 * host supplies the activity that shows feedback and completes purchases that are still open.
 */
class OwnedPurchaseQueryListener(
    val host: BillingHelper
) : PurchasesListener {

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>) {

        // Code 0 is the billing client's OK; any other code ends in the store account error below.
        if (result.responseCode == 0) {
            if (purchases.isNotEmpty()) {
                host.getCallbackActivity()?.showLoading(R.drawable.loading_letter_moogle, true)
                val gson = Gson()
                // Index of the last purchase: three purchases give 2.
                val size = purchases.size - 1
                for ((index, purchase) in purchases.withIndex()) {
                    purchase.purchaseState
                    // 2: pending
                    if (purchase.purchaseState == 2) {
                        host.getCallbackActivity()?.hideLoading()
                        host.getCallbackActivity()?.showError("ANDROID_ERROR_PAYMENT_PURCHASE_STATE_PENDING",null)
                    } else {
                        // 1: purchased
                        if (purchase.purchaseState == 1) {
                            // The local record is looked up by the productId read from the
                            // purchase's original JSON.
                            val founPurchase = PurchaseUtils.findPurchase(
                                (gson.fromJson(
                                    purchase.originalJson,
                                    PurchaseRecord::class.java
                                ) as PurchaseRecord).productId
                            )

                            // A record that is already finished is left alone; only an unfinished
                            // one is processed again.
                            if (founPurchase != null){
                                if (!founPurchase.finished){
                                    host.getCallbackActivity()?.showLoading(R.drawable.loading_letter_moogle, true)
                                    host.processPurchase(purchase)
                                }
                            } else if (index == size) {
                                host.getCallbackActivity()?.hideLoading()
                                return
                            }


                        } else {
                            host.getCallbackActivity()?.hideLoading()
                            host.getCallbackActivity()?.showError("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED",null)
                        }
                    }
                }
                host.getCallbackActivity()?.hideLoading()
            } else {

                // No purchases reported: go through the locally stored ones
                val context = SightApplication.instance.applicationContext
                val dao = PurchaseDao()
                val purchases2 = (AppDatabase.getInstance(context, "app.db")?.let {
                    val writableDatabase: SQLiteDatabase = UtilityHelpers.beginSqlTransaction(it, it.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    // The query runs inside a transaction, and the finally ends it even when the
                    // query throws.
                    try {
                        val purchases: List<StoredPurchase> = dao.queryPurchases(writableDatabase)
                        writableDatabase.setTransactionSuccessful()
                        purchases
                    } finally {
                        writableDatabase.endTransaction()
                    }
                } as List<StoredPurchase>)


                for (purchase in purchases2) {
                    // Finished records and records without a purchase token are deleted; each
                    // other record is handed to the activity as unfinished.
                    if (purchase.finished || purchase.token == null || purchase.token!!.isEmpty()) {
                        PurchaseUtils.deletePurchase(purchase.id)
                    } else {
                        host.getCallbackActivity()?.hideLoading()
                        host.getCallbackActivity()?.onUnfinishedPurchase(purchase)
                    }
                }

                host.getCallbackActivity()?.hideLoading()
            }
        } else {
            host.getCallbackActivity()?.hideLoading()
            host.getCallbackActivity()?.showError("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED",null)
        }


    }

}
