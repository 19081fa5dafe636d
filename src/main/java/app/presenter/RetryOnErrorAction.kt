/*
 * On a failed item move, stops loading and hands the exception to the view with a RetryState
 * holding the retry count, both inventories and the owner, for retrying.
 */
package app.presenter

import app.dto2.ItemListDto

class RetryOnErrorAction(private final val retryCount: Int, private final val sourceInventory: ItemListDto.Inventory, private final val destinationInventory: ItemListDto.Inventory, private final val owner: ItemMover) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        this.owner.view.hideLoading()
        val retryState = RetryState(this.retryCount, this.sourceInventory, this.destinationInventory, this.owner)
        this.owner.view.showRetryableError(exception, retryState)
    }

}
