package app.market

/**
 * A selection row from one entry of the retainer market list, its fields in the response's order.
 */
fun MarketListingEntry(retainerId: String, town: Int, stockCount: Int, expiredAt: Long, pushStatus: Boolean) =
    ListingSelection(retainerId, town, expiredAt, stockCount, pushStatus)
