/*
 * Declares a screen's order list calls: show, hide, clear and refresh, loading, an error with an
 * optional callback, the empty state and finishing.
 */
package app.listener

import animation.ActionCallback
import java.util.ArrayList

interface OrderView : BaseView {

    fun clearListing()

    fun showOrders(orders: ArrayList<Any?>)

    fun refreshListing()

    fun setLoading(loading: Boolean)

    fun showError(error: Throwable, callback: ActionCallback?)

    fun showEmpty()

    fun finishScreen()

    fun hideOrders()
}
