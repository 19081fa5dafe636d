/*
 * Loads the market listing screen's pages only when they are first selected in the ViewPager2,
 * using flags kept on the activity. Page 1 requests the sale history and page 2 builds or
 * refreshes the storage list. Each branch clears its own needs-load flag once it has run, so
 * selecting the page again does nothing until the activity sets the flag back to true. Any other
 * page index returns without doing anything.
 */
package app.ui.handlers

import androidx.viewpager2.widget.ViewPager2
import app.market.category.MarketHistoryFragment
import com.quanefen.sight.view.ItemMarketListingActivity

class MarketPageChangeListener(private val activity: ItemMarketListingActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(fragmentIndex: Int) {
        val currentIndex = fragmentIndex

        when (currentIndex) {
            1 -> {
                // The flag guards against a repeat request each time the user swipes back to the
                // history page.
                if (!activity.historyNeedsLoad) return

                // The nullable cast lets a missing fragment pass as null, but a fragment of
                // another type at index 1 throws ClassCastException.
                val historyFrag = activity.fragments.get(1) as MarketHistoryFragment?
                historyFrag?.setLoadingVisible(true)

                val itemInfo = activity.itemInfo
                // Without item info the catalog id is used instead; if the catalog info or the API
                // client is missing, no request is sent, yet the flag is still cleared below.
                if (itemInfo == null) {
                    val catalogInfo = activity.catalogInfo
                    val apiClient = activity.apiClient
                    if (catalogInfo != null && apiClient != null) {
                        apiClient.loadHistory(catalogInfo.catalogId, activity.searchCondition)
                    }
                } else {
                    val apiClient = activity.apiClient
                    if (apiClient != null) {
                        val itemId = itemInfo.item.catalogId
                        // If the item's catalogId is null, the !! operator throws
                        // NullPointerException here.
                        apiClient.loadHistory(itemId!!, activity.searchCondition)
                    }
                }

                activity.historyNeedsLoad = false
            }
            2 -> {
                if (!activity.storageNeedsLoad) return

                // characterChanged decides the work: false means build the list as it is, true
                // means apply the new character first and then refresh.
                if (!activity.characterChanged) {
                    // With no presenter the flag is still cleared, so the list is not retried on
                    // later selections.
                    val storageList = activity.storagePresenter ?: run {
                        activity.storageNeedsLoad = false
                        return
                    }

                    storageList.buildStorageList()
                    activity.storageNeedsLoad = false
                } else {
                    val charInfo = activity.characterInfo
                    // setCharacter runs before refresh so the refresh uses the new character,
                    // target and mode.
                    activity.storagePresenter?.setCharacter(charInfo, activity.storageTarget, activity.storageMode)

                    val refreshStorage = activity.storagePresenter ?: run {
                        activity.characterChanged = false
                        activity.storageNeedsLoad = false
                        return
                    }

                    refreshStorage.refresh()
                    activity.characterChanged = false
                    activity.storageNeedsLoad = false
                }
            }
            else -> {
                return
            }
        }
    }
}
