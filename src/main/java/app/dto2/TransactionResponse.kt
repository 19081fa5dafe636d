package app.dto2

/**
 * A payment transaction the server opened; its id ties a purchase or paid venture to it.
 */
data class TransactionResponse(val transactionId: String)
