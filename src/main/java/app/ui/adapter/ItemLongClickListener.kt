/*
 * Handles a long press by passing the popup handler, entry and filter to
 * `owner.listener.showItemMenu`. It returns true to consume the press, and a null `target` throws
 * at `!!`.
 */
package app.ui.adapter

import android.view.View
import app.dto2.CategoryFilter
import app.dto2.CatalogItemModel.CatalogItemEntry
import app.menu.ItemPopupMenu

class ItemLongClickListener(val owner: MarketPurchaseCategoryAdapter, val handler: ItemPopupMenu, val target: CatalogItemEntry?, val item: CategoryFilter?) : View.OnLongClickListener {
  override fun onLongClick(view: View?): Boolean {
    owner.listener.showItemMenu(handler, target!!, item)

    return true
  }
}
