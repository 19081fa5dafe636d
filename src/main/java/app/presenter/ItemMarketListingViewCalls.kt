package app.presenter

import animation.ActionCallback
import app.dto2.ItemInfo
import app.listener.ItemMarketListingView

// The listing screen's callbacks under the names ItemMarketListingPresenter calls them by.

internal fun ItemMarketListingView.showPlayingGameError() = showLoginKickConfirm()

internal fun ItemMarketListingView.onFavoritesSynced() = onFavoriteUpdated()

internal fun ItemMarketListingView.showRetryError(error: Throwable, retry: ActionCallback?) = onRequestError(error, retry)

internal fun ItemMarketListingView.showError(error: Throwable, retry: ActionCallback?) = onRequestError(error, retry)

/** The server answered for another character than the one stored here. */
internal fun ItemMarketListingView.clearBag() = showWorldDifferentError()

internal fun ItemMarketListingView.showBagSummary(gil: Int, itemCount: Int) = onCharacterMoneyLoaded(gil, itemCount)

/** The server is still reading the character's bag. */
internal fun ItemMarketListingView.showBagView() = showLoginKickLoading(true)

internal fun ItemMarketListingView.refreshBagSummary(gil: Int, itemCount: Int) = updateGilAndItems(gil, itemCount)

internal fun ItemMarketListingView.updateItemInfo(icon: String?, iconHq: String?, eorzeadbItemId: String?, marketMode: Boolean) =
    onItemDetailsLoaded(icon, iconHq, eorzeadbItemId, marketMode)

internal fun ItemMarketListingView.getSortOrder() = isMarketMode()

internal fun ItemMarketListingView.showListings(list: ArrayList<ItemInfo.ItemEntry>, all: Boolean) = onListingsLoaded(list, all)

internal fun ItemMarketListingView.finishRetry() = onListingsLoadFailed()

internal fun ItemMarketListingView.setListingCount(page: Int) = onInvalidItem(page)

internal fun ItemMarketListingView.finishLoading() = stopRefreshing()
