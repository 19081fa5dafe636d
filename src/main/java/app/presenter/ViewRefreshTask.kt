/*
 * Hides the progress of the owner's view when invoked.
 */
package app.presenter

private class ViewRefreshTask(private val owner: LayoutNode) : () -> Unit {
    override fun invoke() {
        owner.view.hideProgress()
    }
}
