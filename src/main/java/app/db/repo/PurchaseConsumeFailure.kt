package app.db.repo

/**
 * The store kept a purchase the server has credited: its row stays marked finished, so the credit
 * is not asked for again and the next buy of the product clears it.
 */
fun PurchaseUtils.onConsumeFailed(transactionId: String?) = onReceiptProcessed(transactionId)
