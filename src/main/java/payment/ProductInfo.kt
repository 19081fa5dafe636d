/*
 * Gives Play Billing's product details a shorter name in this package.
 */
package payment

typealias ProductInfo = com.android.billingclient.api.ProductDetails
