package app.listener

/**
 * The paged item possession screen: adds one call on top of the ItemPossessionView contract.
 */
interface ExtendedOrderView : ItemPossessionView {
    /** Redraws the pages. */
    fun notifyDataSet()

    fun refreshItemPossession() = notifyDataSet()
}
