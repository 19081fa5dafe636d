/*
 * Dispatches clicks on an item's popup menu by menu id. Depending on the id, it opens the
 * possession screen, copies the item's link or name, or opens the favorite dialog in add or delete
 * mode. The activity, group and entry are stored untyped and resolved only when a click arrives.
 */
package app.ui.handlers

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.dto2.CategoryFilter
import app.dto2.ItemListDto
import app.menu.ItemPopupMenu
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import util001.framework.init.SharedConstants

/**
 * 商品のポップアップメニュー項目のクリック処理を行うハンドラ。
 */
class MenuItemClickHandler(
    val activity: Any?,
    val group: Any?,
    // onMenuItemClick では ItemListDto.ItemEntry
    val fullItem: Any?
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // These casts throw ClassCastException when the handler was built with other types;
        // fullItem must also be non-null.
        val activity = this.activity as MarketPurchaseCategorySelectActivity
        val group = this.group as CategoryFilter?
        val fullItem = this.fullItem as ItemListDto.ItemEntry
        // Ids not listed fall through to the else branch and do nothing.
        when (item.itemId) {
            R.id.item_search -> {
                val intent =
                    Intent(activity, ItemPossessionActivity::class.java).apply {
                        putExtra("FULL_ITEM", fullItem)
                        // Forwards the activity's fromPurchaseFlow value under the shared tag to
                        // the screen being opened.
                        putExtra(SharedConstants.FROM_PURCHASE_FLOW_TAG, activity.fromPurchaseFlow)
                    }
                activity.startActivity(intent)
                activity.applyExitAnimation(R.anim.slide_from_right)
            }

            // Both copy actions dereference info with !!, so an entry whose info is null throws
            // NullPointerException here.
            R.id.item_copy_info ->
                ItemPopupMenu.copyLink(
                    activity,
                    fullItem.let { i -> i.info!!.name },
                    fullItem.let { i -> i.item.linkId }
                )

            R.id.item_copy_name ->
                ItemPopupMenu.copyName(activity, fullItem.let { i -> i.info!!.name })

            // グループ未指定なら 0、指定ありなら 1
            R.id.item_favorite -> activity.openItemDialog(
                if (group == null) 0 else 1,
                group,
                fullItem.let { i -> i.item.catalogId }
            )

            // Deletion always uses mode 2, whether or not a group is given, and passes group on
            // even when it is null.
            R.id.item_favorite_del -> activity.openItemDialog(
                2,
                group,
                fullItem.let { i -> i.item.catalogId }
            )

            else -> Unit
        }
        // Returning false tells PopupMenu the click was not consumed, even for the ids handled
        // above.
        return false
    }
}
