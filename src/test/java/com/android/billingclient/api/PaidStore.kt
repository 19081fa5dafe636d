package com.android.billingclient.api

/** Test code alone: the Play Billing stand-in takes payment (it answers unpaid otherwise). */
object PaidStore {
    fun set(paid: Boolean) {
        BillingClient.paid = paid
        synchronized(BillingClient.owned) { BillingClient.owned.clear() }
    }
}
