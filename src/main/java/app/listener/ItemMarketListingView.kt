package app.listener

import animation.ActionCallback
import app.dto2.InventoryBags
import app.dto2.ItemInfo
import app.dto2.MarketHistoryRecordSet

/**
 * The market listing screen as its presenters see it: the item's listings, sale history,
 * possessions and the character's gil.
 */
interface ItemMarketListingView : BaseView {
    fun onItemDetailsLoaded(code: String?, tag: String?, title: String?, enabled: Boolean)

    fun isMarketMode(): Boolean

    /** all is true when the list holds every listing, false for the first page. */
    fun onListingsLoaded(list: ArrayList<ItemInfo.ItemEntry>, all: Boolean)

    fun onListingsLoadFailed()

    fun stopRefreshing()

    /** page 0 is the listing page, 1 the history page. */
    fun onInvalidItem(page: Int)

    fun onHistoryLoaded(list: List<MarketHistoryRecordSet.MarketHistoryRecord>?)

    fun onPossessionsLoaded(list: ArrayList<InventoryBags.StorageEntry?>)

    fun onCharacterSelected(currentCodeDef: String?)

    fun onCharacterMoneyLoaded(value1: Int, value2: Int)

    fun updateGilAndItems(gilAmount: Int, itemsCount: Int)

    fun clearCharacterLock()

    fun showWorldDifferentError()

    fun showLoginKickLoading(backend: Boolean)

    fun showLoginKickConfirm()

    fun onFavoriteUpdated()

    fun onListingSelected(listing: ItemInfo.ItemEntry?)

    fun onRequestError(cause: Throwable?, action: ActionCallback?)

    fun onRequestSuccess()

    fun onRequestFinished()

    fun closeScreen()

    fun dismissDialog()
}
