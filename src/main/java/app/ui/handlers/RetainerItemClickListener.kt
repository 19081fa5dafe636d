/*
 * Decides what a tap does on the retainer listing screen, with the action code choosing the path.
 * Action 0 takes the first selected item and runs it through a chain of checks. Each failing check
 * shows a message and stops, and the listing settings open only if every check passes. Any other
 * action shows the Market_Cancel_Confirm dialog and hands the selected item to its listener.
 */
package app.ui.handlers

import android.view.View
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import unnamed.NgLimitClickListener
import app.util.CollectionUtil

class RetainerItemClickListener(private val activity: MarketListingRetainerItemsActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val selected = activity.selectedItems
                // When nothing is selected there is no message and no action. Only element 0 of
                // the selection is ever checked.
                if (selected.isEmpty()) return
                val item = selected[0]

                // The test is equality, not greater-than. With maxExhibitCount 20 and 20 listings,
                // the user sees Market_Add_Ng_Over.
                if (activity.listingItems.size == activity.maxExhibitCount) {
                    activity.showEmptyState("Market_Add_Ng_Over")
                    return
                }

                // A non-crystal item is refused if it is refined, below maxDurability or has
                // materia attached, and all three cases show the same Bind message.
                if (item.item.storageType != "crystal") {
                    if (item.item.refine.toInt() > 0) {
                        activity.showEmptyState("Market_Add_Ng_Bind")
                        return
                    }
                    if (item.item.durability.toInt() < activity.maxDurability) {
                        activity.showEmptyState("Market_Add_Ng_Bind")
                        return
                    }
                    if (item.item.materias.isNotEmpty()) {
                        activity.showEmptyState("Market_Add_Ng_Bind")
                        return
                    }
                    if (item.info?.isRare == true) {
                        // A rare item may not be listed twice, nor while a copy is held in the bag for tabs 2 to 4
                        val inListing = CollectionUtil.indexOfFirst(activity.listingItems, VentureItemPredicate(item))
                        if (inListing != -1) {
                            activity.showEmptyState("Market_Add_Ng_Rare")
                            return
                        }

                        val match = CollectionUtil.indexOfFirst(activity.bagItems, SameEntryMatcher(item))
                        // A bag match alone does not refuse the item. On tab 1 a copy in the bag
                        // is allowed, while on tab 3 the same item is refused.
                        if (match != -1 && activity.currentTab in 2..4) {
                            activity.showEmptyState("Market_Add_Ng_Rare_InBag")
                            return
                        }
                    }
                    // This line is reached only when every check that applies has passed. Non-rare
                    // items skip both lookups.
                    activity.openSettings(item)

                } else {
                    // A crystal is refused only when its stack is 0, with no rare or durability checks.
                    if (item.item.stack == 0) {
                        activity.showEmptyState("Market_Add_Ng_Bind")
                    } else {
                        activity.openSettings(item)
                    }
                }
            }
            else -> {
                val selected = activity.selectedItems
                if (selected.isEmpty()) return
                val item = selected[0]

                val entry = SightRepository.findMenuEntry("Market_Cancel_Confirm")
                // The dialog gets no substitution map, and the selected item goes to its listener
                // instead.
                val dialog = ConfirmDialog(activity, entry, null)
                dialog.listener = NgLimitClickListener(14, activity, item)
                dialog.show()
            }
        }
    }
}
