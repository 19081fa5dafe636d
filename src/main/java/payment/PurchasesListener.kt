package payment

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/** Takes the purchases the store holds for the user, as queryPurchasesAsync answers them. */
interface PurchasesListener : PurchasesResponseListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>)

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        onPurchasesUpdated(billingResult, purchases)
    }
}
