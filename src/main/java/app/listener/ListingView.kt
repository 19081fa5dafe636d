/*
 * Declares a screen's paged listing calls, all abstract: totals and page footer, a status line,
 * show, hide, clear and refresh, loading, errors and finishing.
 */
package app.listener

import animation.ActionCallback
import java.util.ArrayList

interface ListingView : BaseView {
    /**
     * Takes both the item total and the page total in one call.
     */
    fun setTotal(total: Int, totalPage: Int)

    fun clearListing()

    fun showStatus(name: String, state: String, flag: String, isGroup: Boolean)

    fun hideFooter()

    fun hideListing()

    /**
     * The loading flag travels with the items in the same call.
     */
    fun showListing(items: ArrayList<Any?>, loading: Boolean)

    fun isActive(): Boolean

    fun refreshListing()

    fun showFooter(pageNumber: Int, pageCount: Int)

    fun setLoading(loading: Boolean)

    fun finishListing()

    fun showError(error: Throwable, callback: ActionCallback?)

    fun showEmpty()

    fun finishScreen()

    fun setCount(count: Int)
}
