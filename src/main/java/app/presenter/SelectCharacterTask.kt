package app.presenter

import animation.ActionCallback
import app.dto2.ItemListDto

class SelectCharacterTask(
    private val entry: ItemListDto.ItemEntry,
    private val retainerItemHolder: RetainerItemHolder,
    private val error: String
) : ActionCallback {
    /**
     * Cancelling does nothing. Retry and the dialog's other action both rebind the same entry with
     * the stored error.
     */
    override fun onPositive() {
        retainerItemHolder.bindItem(entry, error)
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
        retainerItemHolder.bindItem(entry, error)
    }
}
