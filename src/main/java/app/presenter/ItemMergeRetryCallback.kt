/*
 * Error dialog callback for a failed item merge: its positive and neutral actions call
 * ItemMover.mergeItems again.
 */
package app.presenter

import animation.ActionCallback
import app.dto2.ItemListDto

/**
 * Keeps every argument of mergeItems, so a retry needs nothing from the dialog.
 */
class ItemMergeRetryCallback(
    private val dto: ItemListDto.ItemEntry,
    private val entry: ItemListDto.ItemEntry,
    private val presenter: ItemMover,
    private val characterId: String,
    private val sourceId: String,
    private val targetId: String
) : ActionCallback {
    override fun onPositive() {
        presenter.mergeItems(characterId, sourceId, targetId, dto, entry)
    }

    override fun onNegative() {
    }

    /**
     * Retry repeats the same merge with the same arguments. Cancel does nothing.
     */
    override fun onNeutral() {
        presenter.mergeItems(characterId, sourceId, targetId, dto, entry)
    }
}
