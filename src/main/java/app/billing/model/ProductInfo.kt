/*
 * Names the billing library's product details type ProductInfo here.
 */
package app.billing.model

typealias ProductInfo = com.android.billingclient.api.ProductDetails
