/*
 * Whatever fellowship list arrives, refreshes the owner's view, then calls the owner's reload.
 */
package app.presenter

import app.dto2.Fellowship

class FellowshipRefreshCallback(val owner: ChatPresenter) : (List<Fellowship>) -> Unit {
    override fun invoke(p1: List<Fellowship>) {
        owner.view.refresh()
        owner.reload()
    }
}
