package app.listener

/**
 * Adds one call on top of the full OrderView contract.
 */
interface ExtendedOrderView : OrderView {
    fun showExtendedOrder()
}
