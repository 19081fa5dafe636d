/*
 * Asks the holder's item view to refresh when invoked.
 */
package app.presenter

class ViewRefreshAction(private val owner: RetainerItemHolder) : () -> Unit {
    override fun invoke() {
        owner.itemView.refresh()
    }
}
