/*
 * One click listener whose mode selects the action on the retainer items screen. Mode 0 opens the
 * sales history for the selected retainer, and mode 1 opens a read-only listing for the first
 * selected item. Any other mode checks whether that item may be put on the market, then either
 * shows a refusal on the listing page or opens its settings. The screens that are started slide in
 * from the bottom.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketSalesHistoryActivity
import app.common.data.SightRepository
import app.dto2.ItemListDto
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class RetainerItemClickHandler(val activity: MarketListingRetainerItemsActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val selectedRetainer = activity.selectedRetainer
                val intent = Intent(activity, MarketSalesHistoryActivity::class.java)
                intent.putExtra("SELECTION", selectedRetainer)
                activity.startActivity(intent)
                activity.applyExitAnimation(R.anim.slide_from_bottom)
            }
            1 -> {
                val selectedItems = activity.selectedItems
                // With no selection the click does nothing.
                if (!selectedItems.isEmpty()) {
                    // Only the first selected item is used. The cast throws if it is not an
                    // ItemListDto.ItemEntry.
                    val firstItem = selectedItems[0] as ItemListDto.ItemEntry
                    val intent = Intent(activity, ItemMarketListingActivity::class.java)
                    intent.putExtra("ITEM", firstItem)
                    intent.putExtra("READ_ONLY", true)
                    activity.startActivity(intent)
                    activity.applyExitAnimation(R.anim.slide_from_bottom)
                }
            }
            else -> {
                val selectedItems = activity.selectedItems
                if (!selectedItems.isEmpty()) {
                    val firstItem = selectedItems[0] as ItemListDto.ItemEntry
                    // A merchantState of 2 gets the not-for-sale message, and any other value goes
                    // on to the add checks.
                    val commodityFlag = firstItem.item.merchantState
                    val repository = SightRepository.instance
                    if (commodityFlag == 2) {
                        // Without a listing page the click is dropped and no message is shown.
                        val listingPage = activity.listingPage ?: return
                        // Older announcements are hidden first so that only this message shows,
                        // and the refresh afterwards redraws it.
                        listingPage.hideAnnounces()
                        val message = repository.findSubpageByName("Market_Change_Ng_NotforSale")
                        val announce = listingPage.announce
                        if (announce != null) {
                            announce.applyAnnouncement(message, null)
                        }
                        listingPage.announce?.refresh()
                    } else {
                        // If info is null, both values are null, so neither check matches and the
                        // item goes to openSettings. For example, a searchCategory of 0 is
                        // blocked, while an hq of 0 blocks only when the item itself has hq 1.
                        val canAdd = firstItem.info?.searchCategory
                        val quantity = firstItem.info?.hq
                        // Blocked when the item can't go on the market (search category 0), or when
                        // it is HQ and has no HQ form on the market.
                        if (canAdd == 0 || (quantity == 0 && firstItem.item.hq == 1)) {
                            val listingPage = activity.listingPage ?: return
                            listingPage.hideAnnounces()
                            val message = repository.findSubpageByName("Market_Add_Ng_Disable")
                            val announce = listingPage.announce
                            if (announce != null) {
                                announce.applyAnnouncement(message, null)
                            }
                            listingPage.announce?.refresh()
                        } else {
                            // Reached only when merchantState is not 2 and neither block applies.
                            activity.openSettings(firstItem)
                        }
                    }
                }
            }
        }
    }
}
