package app.quanefen.listener

import animation.ActionCallback
import app.dto2.CatalogItemModel
import app.dto2.ItemInfo
import app.dto2.ItemListDto
import com.quanefen.sight.db.dao.app.ItemListDao
import app.listener.BaseView
import app.market.category.ItemMarketListingFragment
import app.presenter.ChatPresenter
import app.presenter.ItemMarketListingPresenter
import app.presenter.ItemMover
import app.presenter.LoginPresenter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce011
import com.quanefen.sight.common.ui.app.Announce012
import com.quanefen.sight.common.ui.app.Announce211
import app.db.SightDatabaseProvider
import app.message.Message
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import lodestone.UserConfig

// The names EventDispatcher's cases use for members the screens and presenters have under others.

/** An error with a retry; the presenters' views are BaseDrawerActivity screens. */
fun BaseView.showRetryError(error: Throwable, retry: ActionCallback) =
    (this as BaseDrawerActivity).showError(error, retry)

// Kind 11: a message changed on the detail screen is read again from the local copy.
fun ChatPresenter.updateMessage(uuid: String) {
    val data = SightDatabaseProvider.getInstance().getDatabase().messageDao()
        .getMessageByUuid(0L, uuid, SightApplication.instance.getMyCharacterId()) ?: return
    val index = chatMessages.indexOfFirst { it.uuid == uuid }
    if (index < 0) return
    chatMessages[index] = Message(data)
    refreshChatView()
}

// Kind 12: items bought back in the recycle box are read from the stored lists and the storage shown again.
fun ItemMover.removeItems(characterId: String, itemIds: List<String>) = loadItems(characterId, ArrayList(itemIds))

// Kind 13, the purchase result on the listing screen. The pages are keyed 0 (listings), 1, 2.
val ItemMarketListingActivity.listingViews: Map<Int, Any?>
    get() = fragments

/** Whether every listing (the HQ filter) is in view rather than the first page. */
var ItemMarketListingActivity.isMyListing: Boolean
    get() = filterEnabled
    set(value) {
        filterEnabled = value
    }

val ItemMarketListingActivity.myListings: List<ItemInfo.ItemEntry>
    get() = allListings

val ItemMarketListingActivity.listingDetail: CatalogItemModel.CatalogItemEntry?
    get() = catalogItem

// The icons onItemDetailsLoaded stored: the second one is the HQ icon.
val ItemMarketListingActivity.hqIcon: String
    get() = secondaryIcon

val ItemMarketListingActivity.normalIcon: String
    get() = primaryIcon

val ItemMarketListingActivity.marketPresenter: ItemMarketListingPresenter?
    get() = listingPresenter

/** After a purchase the gil and the bag count are read again. */
fun ItemMarketListingPresenter.refresh() = refreshBagState()

fun ItemMarketListingFragment.setMyListing(all: Boolean) = updateFilterState(all)

fun ItemMarketListingFragment.refreshListing() = updateListingState()

val ItemInfo.ItemEntry.quality: Int?
    get() = hq

val ItemInfo.ItemEntry.quantity: Int?
    get() = stack

val CatalogItemModel.CatalogItemEntry.catalogItem: app.key.ItemInfo
    get() = item

val app.key.ItemInfo.maxStack: Int
    get() = stackMax

val UserConfig.notificationLevel: Long
    get() = code

// The purchase announcement: the route row (market to bag, gil left) and the item row.
val Announce211.header: Announce011?
    get() = itemPanel

val Announce211.itemRow: Announce012?
    get() = pricePanel

val Announce011.iconView get() = originIcon
val Announce011.actionView get() = directionIcon
val Announce011.storageView get() = destinationText
val Announce011.amountView get() = gilText
val Announce011.dividerView get() = destinationIcon
val Announce011.extraView get() = transactionView

val Announce012.iconImage get() = itemImage
val Announce012.nameView get() = itemText
val Announce012.stackContainer get() = stackView

// Kind 19, the venture summary's result on the retainer list.
/** A returned result ends any pending leave, so the list takes taps again. */
fun VentureRetainerListActivity.resetState() {
    isLeaving = false
}

/** Shows the loading state while the retainers are read again ([position] -1: the whole list). */
fun VentureRetainerListActivity.updateRetainer(position: Int, loading: Boolean) = setLoading(loading)

// Kind 14: login is tried again from the token check.
fun LoginPresenter.retry() = checkLogin()

// Kind 3: stored listing rows with their item data resolved, one entry per row.
fun ItemListDao.findListings(records: List<ItemListDto.ItemRecord>): List<ItemListDto.ItemEntry> =
    ItemListDao.groupItems(records)
