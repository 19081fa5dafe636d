package app.presenter

// The listener that BillingHelper hands to startConnection.
typealias BillingStateListener = com.android.billingclient.api.BillingClientStateListener
