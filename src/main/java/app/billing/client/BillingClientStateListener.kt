/*
 * Names the billing library's connection state listener in this package.
 */
package app.billing.client

typealias BillingClientStateListener = com.android.billingclient.api.BillingClientStateListener
