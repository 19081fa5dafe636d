/*
 * Holds the bodies of the market requests as nested data classes; none of them has behaviour of
 * its own.
 */
package com.quanefen.sight.dto.request

/**
 * Groups the market request bodies.
 */
class MarketRequest {
    /**
     * price is an Int here, while the listing bodies carry price as a String.
     */
    data class PurchaseItem(
        val itemId: String,
        val amount: Int,
        val orderId: String,
        val price: Int
    )

    data class CreateListing(
        val cid: String,
        val paymentType: Int,
        val transactionId: String,
        val type: String,
        val storage: String,
        val itemId: String,
        val quantity: Int,
        val price: String
    )

    /**
     * Keeps only paymentType, transactionId and price of CreateListing, without the item fields.
     */
    data class ChangeListing(
        val paymentType: Int,
        val transactionId: String,
        val price: String
    )

    data class MarketRetainersSalesNotification(
        val retainerIds: List<String>
    )

    data class MarketFavoriteNotification(
        val marketItemCheckTimes: List<Int>
    )

    data class MarketFavoriteSave(
        val catalogId: Int,
        val price: Int,
        val hq: Int,
        val notify: Boolean
    )
}
