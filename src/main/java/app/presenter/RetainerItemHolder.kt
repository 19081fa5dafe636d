/*
 * Drives a retainer's item list: at construction it captures the user's character id and whether
 * the account's current world differs from its home world. bindItem marks the view loading and
 * sends a CancelListingRequestData for the entry's item and retainer. It hands success, failure
 * and completion to callbacks that each receive this holder.
 */
package app.presenter

import app.db.repo.AppServiceLocator
import app.dto2.ItemListDto
import app.listener.RetainerItemsView
import app.request.MarketApiProvider
import app.request.BaseApiProvider
import app.request.CancelListingRequestData
import app.ui.SalesHistoryState
import com.quanefen.sight.SightApplication

class RetainerItemHolder(
    val itemView: RetainerItemsView,
    val listener: SalesHistoryState
)  {
    /** The screen, as the request callbacks read it. */
    val view: RetainerItemsView get() = itemView

    val characterId: String = SightApplication.instance.getMyCharacterId()
    /**
     * Computed once at construction, so a later world change on the account does not alter it.
     */
    val isForeignWorld: Boolean = AppServiceLocator.currentAccount().run {
        val curr = currentWorld
        val home = homeWorld
        curr != home
    }

    fun bindItem(item: ItemListDto.ItemEntry, retainerId: String) {
        itemView.setLoading(true)
        MarketApiProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = CancelListingRequestData(retainerId, item.item.itemId),
                onSuccess = RetainerItemUpdater(item, this, retainerId),
                onFailure = FcChatErrorHandler(item, this, retainerId),
                onCompleted = ViewRefreshAction(this)
            )
        )
    }
}
