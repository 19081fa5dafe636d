/*
 * Handles taps on the market category toolbar, choosing what to do from the mode fixed at
 * construction. Mode 0 reverses the owner's item list and re-runs its filter; any other mode
 * toggles the owner's listMode flag and restyles the view-mode controls. Both paths read and write
 * state held on the MarketCategoryFragment, and they reach every view through views?, so a tap
 * with no views bound changes only data.
 */
package app.market.category

import android.view.View
import animation.ImageUtil
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil

class CategoryModeClickListener(private val owner: MarketCategoryFragment, private val mode: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            // Reverses the current order and flips the emphasis of both sort icons.
            0 -> {
                // With nothing to reverse, the tap is ignored and the icons keep their current
                // emphasis.
                if (owner.items.isEmpty()) return
                // Any alpha other than exactly 1f becomes 1f, so 1f goes to 0.2f and back; because
                // both icons flip together, they stay opposite.
                owner.views?.ascendingIcon?.let { it.alpha= if (it.alpha == 1f) 0.2f else 1f }
                owner.views?.descendingIcon?.let { it.alpha= if (it.alpha == 1f) 0.2f else 1f }
                owner.items.reverse()
                // The reversal happens in place first, then the filter is re-applied with the
                // current search flag so the shown list reflects the new order.
                owner.applyFilter(owner.searchActive)
            }


            else -> {
                // Each branch sets the new state, marks one icon and background active and the
                // other disabled, shows one container and hides the other, then saves the new
                // listMode value.
                if (!owner.listMode) {
                    owner.listMode = true
                    owner.views?.gridIcon?.setTextColor(ResourceHelper.getColorValue(owner.context, "CommonIconBaseColor"))
                    ImageUtil.applyBackgroundTint(owner.context, owner.views?.gridView, ResourceHelper.getAttrId(owner.context, "MarketCategoryViewModeBgActiveColor"))
                    owner.views?.listIcon?.setTextColor(ResourceHelper.getColorValue(owner.context, "CommonIconDisableColor"))
                    ImageUtil.applyBackgroundTint(owner.context, owner.views?.listView, ResourceHelper.getAttrId(owner.context, "MarketCategoryViewModeBgDisableColor"))
                    owner.views?.categoryGrid?.visibility = View.VISIBLE
                    owner.views?.categoryList?.visibility = View.GONE
                    SettingUtil.saveBoolean("is_category_grid", owner.listMode)
                } else {
                    owner.listMode = false
                    owner.views?.listIcon?.setTextColor(ResourceHelper.getColorValue(owner.context, "CommonIconBaseColor"))
                    ImageUtil.applyBackgroundTint(owner.context, owner.views?.listView, ResourceHelper.getAttrId(owner.context, "MarketCategoryViewModeBgActiveColor"))
                    owner.views?.gridIcon?.setTextColor(ResourceHelper.getColorValue(owner.context, "CommonIconDisableColor"))
                    ImageUtil.applyBackgroundTint(owner.context, owner.views?.gridView, ResourceHelper.getAttrId(owner.context, "MarketCategoryViewModeBgDisableColor"))
                    owner.views?.categoryList?.visibility = View.VISIBLE
                    owner.views?.categoryGrid?.visibility = View.GONE
                    SettingUtil.saveBoolean("is_category_grid", owner.listMode)
                }
            }
        }
    }
}
