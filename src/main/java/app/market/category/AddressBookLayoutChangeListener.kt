/*
 * Turns off the host presenter's loading state on each layout change, then detaches itself from
 * the items recycler; if the host has no views, it stays attached.
 */
package app.market.category

import android.view.View

internal class AddressBookLayoutChangeListener(private val host: MarketCategoryFragment) :
    View.OnLayoutChangeListener {

  override fun onLayoutChange(
    view: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    host.presenter?.setLoading(false)
    val views = host.views ?: return
    views.itemsRecycler?.removeOnLayoutChangeListener(this)
  }

}
