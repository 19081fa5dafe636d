/*
 * Tells the target's view that the item at index has updated.
 */
package app.presenter

class IndexCallback(val target: Analytics, val index: Int) : (Void?) -> Unit {

    override fun invoke(result: Void?) {
        target.view.onItemUpdated(index)
    }
}
