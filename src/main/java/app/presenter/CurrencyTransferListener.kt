/*
 * Confirmation callback for a currency transfer: the positive and neutral choices both pass the
 * stored offset and inventories to transferItem, and the negative choice does nothing.
 */
package app.presenter

import animation.ActionCallback
import app.dto2.ItemListDto

class CurrencyTransferListener(private val offset: Int,
                               private val first: ItemListDto.Inventory,
                               private val second: ItemListDto.Inventory,
                               private val presenter: ItemMover): ActionCallback {
    override fun onPositive() {
        presenter.transferItem(offset, first, second,)
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
        presenter.transferItem(offset, first, second)
    }
}
