/*
 * Hides the item list view's progress indicator, which it reaches through ItemMover.
 */
package app.presenter

class ProgressDismissAction(private val view: ItemMover) : () -> Unit {
    override fun invoke() = view.itemListView.hideProgress()
}
