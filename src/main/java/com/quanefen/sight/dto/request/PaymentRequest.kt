/*
 * Holds the bodies of the payment requests as nested data classes.
 */
package com.quanefen.sight.dto.request

/**
 * Groups the payment request bodies.
 */
class PaymentRequest {
    data class RegisterBirthDate(
        val year: String,
        val month: String
    )

    data class FinishPurchase(
        val transactionId: String,
        val purchaseToken: String,
        val signature: String
    )

    /**
     * Has the same three fields as FinishPurchase.
     */
    data class SetTransactionLock(
        val transactionId: String,
        val purchaseToken: String,
        val signature: String
    )

    /**
     * transactionId is the only nullable field among these bodies.
     */
    data class RegisterTransaction(
        val productId: String,
        val price: Float,
        val priceJpy: Int,
        val currency: String,
        val transactionId: String?
    )
}
