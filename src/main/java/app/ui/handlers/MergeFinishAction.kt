package app.ui.handlers

import com.quanefen.sight.view.ItemMergeActivity

/** Gives up the merge (the cancel button of the no-response dialog): the dialog shows it cancelled. */
class MergeFinishAction(private val activity: ItemMergeActivity) : () -> Unit {
    override fun invoke() = activity.onClose()
}
