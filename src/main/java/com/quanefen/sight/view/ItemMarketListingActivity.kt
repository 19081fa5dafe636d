/*
 * Runs the market screen for one item, which comes either as an inventory item or as a catalog
 * item. The screen has three pager pages: listings, sale history and the character's possessions.
 * onCreate reads the intent extras, works out the item id and the world key, creates three
 * presenters with this screen as their view, and stores the page fragments in `fragments` under
 * keys 0, 1 and 2. The presenters call back through the view methods, and each callback casts the
 * fragment under its key and fills it. A set of shared flags (characterLocked, sessionSwitching,
 * moneyPending, backendKick, loginKickShown, purchasePending) and the single `dialog` field
 * coordinate login-kick dialogs and purchases that wait for the character's money to load. The
 * short overrides near the end route other interfaces' names to these methods.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.quanefen.callbacks.TabTitleStrategy
import app.ui.handlers.ClickAction
import app.ui.handlers.FavoriteConfirmAction
import app.ui.handlers.FavoriteDialogCallback
import app.ui.handlers.FavoriteDialogListener
import app.ui.handlers.ItemMarketDialogAction
import app.ui.handlers.ListingDialogAction
import app.ui.handlers.MarketPageChangeListener
import app.ui.handlers.TabAlphaPageListener
import app.ui.handlers.TabbedItemListFragment
import app.ui.handlers.TabFadeBase
import app.ui.handlers.WarningRetryAction
import app.ui.adapter.ItemMarketListingAdapter
import app.ui.adapter.StorageListAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.TextUtil
import com.quanefen.sight.common.util.ToastUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto2.AccountInfo
import app.dto2.CatalogItemModel
import app.dto2.ItemListDto
import app.dto2.CategoryFilter
import app.dto2.MarketHistoryRecordSet
import app.dto2.ItemInfo
import app.dto2.InventoryBags
import app.quanefen.listener.ActivityCallback
import app.market.category.HistoryLayoutChangeListener
import app.market.category.ItemMarketListingFragment
import app.market.category.MarketHistoryFragment
import app.market.category.MarketPossessionFragment
import app.common.data.MasterData
import animation.ActionCallback
import animation.ImageCallback
import animation.PortraitLoadAction
import animation.PortraitSuccessAction
import app.blocklist.ItemMarketViewModel
import app.menu.ConfirmDialog
import app.menu.TitledFragmentAdapter
import o5.HistoryRetryAction
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import app.chatlog.MarketFavoriteUtils
import app.presenter.ItemMarketHistoryLoader
import app.presenter.ItemMarketListingPresenter
import app.presenter.StorageListPresenter
import app.listener.ItemMarketListingView
import app.listener.OrderView
import app.listener.StatusView
import app.listener.ItemPossessionView
import util001.framework.init.StringTable
import app.db.repo.AppServiceLocator
import app.db.repo.FavoriteRepository
import app.db.repo.GameDataRepository
import app.db.repo.RetainerRepository
import java.text.NumberFormat

/**
 * Shows the market listings, the sale history and the own possessions of a catalog item or an
 * inventory item.
 */
class ItemMarketListingActivity : TabbedItemListFragment(),
    ItemMarketListingView,
    StatusView,
    OrderView,
    ItemPossessionView,
    ItemMarketListingFragment.ListingCallbacks,
    ItemMarketListingAdapter.CommissionCallback,
    StorageListAdapter.SelectionListener {

    /**
     * Set in onPause and cleared in onResume. While it is true, onCharacterMoneyLoaded stops right
     * after marking moneyPending, so the new gil and count are not applied.
     */
    @JvmField
    var paused = false

    /**
     * Read from the intent. While it is true, the gil and count show the locked texts, and
     * selecting a listing or character shows a read-only error or a confirm instead of acting.
     * clearCharacterLock and a completed money load clear it, and finish returns it to the caller.
     */
    @JvmField
    var characterLocked = false

    /**
     * Comes from the "READ_ONLY" extra and is passed to the listing fragment. While it is true,
     * onListingSelected ignores taps completely.
     */
    @JvmField
    var readOnly = false

    /**
     * Set at the start of every onCharacterMoneyLoaded and cleared when that call completes or
     * when any request succeeds, fails or finishes. showLoginKickLoading picks the backend message
     * only while it is false.
     */
    @JvmField
    var moneyPending = false

    /**
     * While true, character selection and money loads return early and onRequestError shows no
     * dialog. Every request outcome, the kick loading dialog and retryAfterLoginKick clear it.
     */
    @JvmField
    var sessionSwitching = false

    /**
     * Holds the argument of the last showLoginKickLoading call. retryAfterLoginKick reads it to
     * choose between re-showing the backend dialog and retrying the listing request.
     */
    @JvmField
    var backendKick = false

    /**
     * Lets retryAfterLoginKick show its loading dialog only once. onRequestSuccess and
     * onRequestError clear it again.
     */
    @JvmField
    var loginKickShown = false

    /**
     * Sent back to the caller under "PURCHASE" when the screen finishes.
     */
    @JvmField
    var purchased = false

    /**
     * The favorite entry for itemId from FavoriteRepository. It is loaded in onCreate and loaded
     * again after every favorite update.
     */
    @JvmField
    var favorite: CategoryFilter? = null

    /**
     * Becomes true after any completed favorite add, change or delete, and is returned in finish
     * so the caller can tell.
     */
    @JvmField
    var favoriteChanged = false

    /**
     * Taken from AppServiceLocator in onCreate. Its catalog or item query key becomes worldKey
     * each time loadListings runs.
     */
    @JvmField
    var accountInfo: AccountInfo? = null

    /**
     * Set when a listing is tapped while the character is locked. After the next completed money
     * load, onCharacterMoneyLoaded opens the purchase confirm for selectedListing and then clears
     * this flag. Selecting a character or resetLaunchFlag clears it without a purchase.
     */
    @JvmField
    var purchasePending = false

    /**
     * Read from the intent, reported by isMarketMode and isActive, and forwarded to the purchase
     * confirm screen.
     */
    @JvmField
    var marketMode = false

    /**
     * The header view found in onCreate. onItemDetailsLoaded binds it and makes it visible.
     */
    @JvmField
    var itemDetails: SimpleItemDetails? = null

    @JvmField
    var listingPresenter: ItemMarketListingPresenter? = null

    /**
     * Exposed to the page change listener as apiClient.
     */
    @JvmField
    var historyPresenter: ItemMarketHistoryLoader? = null

    /**
     * Initialised in onCreate with the item, the own character id and the lock flag.
     * onCharacterMoneyLoaded resets and reloads it.
     */
    @JvmField
    var storagePresenter: StorageListPresenter? = null

    /**
     * The catalog id of the inventory item, or else the catalog item's itemId, or else 0.
     * Favorites, item lookups and the possession presenter all key on it.
     */
    @JvmField
    var itemId: Int = 0

    @JvmField
    var favoriteEditing = false

    @JvmField
    var favoriteSaving = false

    /**
     * The one dialog currently referenced. Each new dialog replaces the reference. Several methods
     * return early while it is showing, so that dialogs do not stack.
     */
    @JvmField
    var dialog: ConfirmDialog? = null

    // Item passed in by the caller
    @JvmField
    var item: ItemListDto.ItemEntry? = null

    // Catalog item passed in by the caller
    @JvmField
    var catalogItem: CatalogItemModel.CatalogItemEntry? = null

    /**
     * The listing tapped last. openPurchaseConfirm sends it as "LISTING", and its qualityType
     * picks which icon is sent.
     */
    @JvmField
    var selectedListing: ItemInfo.ItemEntry? = null

    /**
     * Starts from the "GIL_AMOUNT" extra, is replaced by updateGilAndItems, and is forwarded to
     * the purchase confirm screen.
     */
    @JvmField
    var gilAmount = 0

    @JvmField
    var itemsCount = 0

    /**
     * The "STORAGE_MAX_CHARACTER" master value, shown as the right-hand side of the item count
     * text.
     */
    @JvmField
    var storageMax = 0

    /**
     * Chooses the filtered loader variants in loadAllListings and loadCatalogListings.
     */
    @JvmField
    var filterEnabled = false

    /**
     * True from the moment loadListings issues a request until a partial result arrives or the
     * load fails.
     */
    @JvmField
    var listingsLoading = false

    /**
     * Set when a full result arrives in onListingsLoaded. Nothing shown here resets it.
     */
    @JvmField
    var allListingsLoaded = false

    /**
     * Set by onAllListingsRequested and cleared when the full result arrives.
     */
    @JvmField
    var allListingsRequested = false

    // Text entered in the favorite dialog
    @JvmField
    var favoriteText: String = ""

    // Favorite action in progress, -1 when there is none
    @JvmField
    var favoriteAction = -1

    /**
     * Filled from onItemDetailsLoaded. A null value becomes "", so the icon extra for the purchase
     * confirm is never null.
     */
    @JvmField
    var primaryIcon = ""

    @JvmField
    var secondaryIcon = ""

    @JvmField
    var itemName = ""

    /**
     * The latest partial listing result, which replaces the previous one wholesale.
     */
    @JvmField
    var listings: List<ItemInfo.ItemEntry> = ArrayList()

    /**
     * The latest full listing result, kept separately from the partial one.
     */
    @JvmField
    var allListings: List<ItemInfo.ItemEntry> = ArrayList()

    // Key sent with every listing request
    @JvmField
    var worldKey = ""

    /**
     * The own character id from the application. onCharacterSelected compares the chosen id
     * against it to decide between the own character and a retainer.
     */
    @JvmField
    var myCharacterId = ""

    @JvmField
    var listingPageInitial = true

    /**
     * Read and written through historyNeedsLoad.
     */
    @JvmField
    var historyPageInitial = true

    /**
     * Read and written through storageNeedsLoad.
     */
    @JvmField
    var possessionPageInitial = true

    /**
     * Created lazily on first access, scoped to this activity.
     */
    private val viewModel by viewModels<ItemMarketViewModel>()

    /**
     * Shows the gil amount and the item count of the character.
     */
    override fun updateGilAndItems(gilAmount: Int, itemsCount: Int) {
        // The values are stored before the fragment check, so openPurchaseConfirm still gets
        // current numbers when the listing page does not exist.
        this.gilAmount = gilAmount
        this.itemsCount = itemsCount
        val pageLayout = fragments[0] as ItemMarketListingFragment?
            ?: return
        if (!characterLocked) {
            // Unlocked example: with gil 12345, 40 items and storageMax 100, the count text is
            // "40", then the separator, then "100", and the gil text is whatever formatGil makes
            // of 12345.
            val price = NumberUtil.formatGil(gilAmount)
            val row = "$itemsCount${StringTable.COUNT_SEPARATOR}$storageMax"
            pageLayout.gilText?.text = price
            pageLayout.countText?.text = row
        } else {
            // When locked, the count shows only the prefix and the maximum, and the gil is
            // replaced by a fixed text.
            val row = "${StringTable.LOCKED_COUNT_PREFIX}$storageMax"
            pageLayout.gilText?.text = StringTable.LOCKED_GIL_TEXT
            pageLayout.countText?.text = row
        }
    }

    override fun showWorldDifferentError() {
        // The old dialog is dismissed before its reference is overwritten, so it is not left open
        // with nothing pointing at it.
        dialog
            ?.dismiss()
        val params = MasterData.instance.getDialogMessage(
            "Market_Buy_Ng_World_Different"
        )
        val newDialog = ConfirmDialog(this, params, null)
        dialog = newDialog
        newDialog.listener = ItemMarketDialogAction(this, 0)
        newDialog.show()
    }

    override fun isFilterEnabled(): Boolean {
        return filterEnabled
    }

    override fun getListings(): List<ItemInfo.ItemEntry> {
        return listings
    }

    /**
     * Stores the icons and the name of the item and shows its details.
     */
    override fun onItemDetailsLoaded(code: String?, tag: String?, title: String?, enabled: Boolean) {
        // Null values are turned into empty strings so that later extras and comparisons never see
        // null.
        primaryIcon = code ?: ""
        secondaryIcon = tag ?: ""
        itemName = title ?: ""

        val currentItem = item
        // An inventory item takes precedence. A catalog item is bound only when both it and the
        // details view exist.
        if (currentItem == null) {
            val catalogItemInfoRef = catalogItem
            val multiListingDetails = itemDetails
            if (catalogItemInfoRef != null && multiListingDetails != null) {
                multiListingDetails.bindCatalog(catalogItemInfoRef, title, code, enabled)
            }
        } else {
            itemDetails?.bindItem(currentItem, 1, true, code)
        }
        // The view is made visible even when neither kind of item was bound.
        itemDetails?.visibility = View.VISIBLE
    }

    override fun stopRefreshing() {
        val pageLayout = fragments[0] as ItemMarketListingFragment?
            ?: return
        pageLayout.swipeRefresh?.isRefreshing = false
    }

    /**
     * Handles the selection of a character for the possession page.
     */
    override fun onCharacterSelected(currentCodeDef: String?) {
        // Selections that arrive during a session switch are dropped.
        if (sessionSwitching) {
            return
        }
        // For another character: unlocked, the presenter loads that character right away; locked,
        // a confirm dialog naming the retainer is shown instead.
        if (currentCodeDef != myCharacterId) {
            if (!characterLocked) {
                storagePresenter
                    ?.loadCharacter(currentCodeDef)
                return
            }
            // Clears any pending purchase, so that the next money load does not open a purchase
            // confirm for a listing chosen earlier.
            purchasePending = false
            val currentDialog = dialog
            if (currentDialog != null && currentDialog.isShowing()) {
                return
            }
            val retainer = RetainerRepository.getRetainer(currentCodeDef)
            val params = MasterData.instance.getDialogMessage(
                "Item_Search_Confirm_Retainer"
            )
            val segmentMessages = HashMap<String, List<String>>()
            // The retainer name fills the "MessageMain" segment of the dialog text.
            segmentMessages["MessageMain"] = listOf(retainer.name)
            val newDialog = ConfirmDialog(this, params, segmentMessages)
            dialog = newDialog
            newDialog.listener = ListingDialogAction(this, 0)
            newDialog.show()
        } else {
            // For the own character: unlocked, the own possessions load; locked, the read-only
            // error is shown.
            if (!characterLocked) {
                storagePresenter
                    ?.loadOwnCharacter()
                return
            }
            purchasePending = false
            showReadOnlyPurchaseError()
        }
    }

    /**
     * Clears the listing page and shows the retry warning.
     */
    override fun onListingsLoadFailed() {
        // Cleared before the fragment check, so isListingsLoading reports false even when the page
        // is missing.
        listingsLoading = false
        val pageLayout = fragments[0] as ItemMarketListingFragment?
            ?: return
        pageLayout.setFilterVisibility(8)
        pageLayout.setLoading(false)
        val retryAction = WarningRetryAction(pageLayout, 25)
        val args = emptyMap<String, List<String>>()
        // The warning is shown only when its view exists and the master data has the message. The
        // adapter is emptied and the summary, header and divider are hidden in every case where
        // the page exists.
        if (pageLayout.warning != null) {
            val entryMessage = MasterData.instance.getWarningMessage("Market_ExhibitList_Ng")
            if (entryMessage != null) {
                pageLayout.warning?.show(entryMessage, args, retryAction)
                pageLayout.warning?.visibility = View.VISIBLE
            }
        }
        pageLayout.adapter?.setItems(ArrayList())
        pageLayout.summaryLayout?.visibility = View.GONE
        pageLayout.columnHeader?.visibility = View.GONE
        pageLayout.columnDivider?.visibility = View.GONE
    }

    override fun isAllListingsLoaded(): Boolean {
        return allListingsLoaded
    }

    /**
     * Picks the id the same way onCreate does: catalogId for an inventory item, itemId for a
     * catalog item. A catalog entry must carry an itemId here, because the !! throws a
     * NullPointerException otherwise. Nothing is requested when there is no presenter or no item
     * at all.
     */
    override fun loadAllListings() {
        val currentItem = item
        if (currentItem == null) {
            val catalogItemInfoRef = catalogItem
                ?: return
            val presenterForOrder = listingPresenter
                ?: return
            val mIcon = catalogItemInfoRef.itemId
            if (!filterEnabled) {
                presenterForOrder.loadAllListings(mIcon!!, worldKey)
            } else {
                presenterForOrder.loadAllListingsFiltered(mIcon!!, worldKey)
            }
        } else {
            val presenterForOrder = listingPresenter
                ?: return
            val mIcon: Int? = currentItem.item.catalogId
            if (!filterEnabled) {
                presenterForOrder.loadAllListings(mIcon!!, worldKey)
            } else {
                presenterForOrder.loadAllListingsFiltered(mIcon!!, worldKey)
            }
        }
    }

    /**
     * Stores the loaded listings and updates the listing page.
     *
     * @param all True if the list holds all listings
     */
    override fun onListingsLoaded(list: ArrayList<ItemInfo.ItemEntry>, all: Boolean) {
        // A partial result replaces listings and ends the loading state. A full result fills
        // allListings, marks it loaded and clears the request flag. A partial result never touches
        // allListingsLoaded.
        if (!all) {
            listings = list
            listingsLoading = false
        } else {
            allListings = list
            allListingsLoaded = true
            allListingsRequested = false
        }
        val pageLayout = fragments[0] as ItemMarketListingFragment?
            ?: return
        // The filter is set to 0 for catalog items and 8 for inventory items. With neither item,
        // only onDataChanged runs.
        if (item == null) {
            if (catalogItem == null) {
                pageLayout.onDataChanged()
                return
            }
            pageLayout.setFilterVisibility(0)
            pageLayout.onDataChanged()
            return
        }
        pageLayout.setFilterVisibility(8)
        pageLayout.onDataChanged()
    }

    /**
     * Opens the favorite dialog of the item.
     */
    override fun showFavoriteDialog(action: Int, favoriteEntry: CategoryFilter?) {
        // The action is stored before the item lookup, so onFavoriteUpdated can pick its toast. If
        // the item is not found, no dialog opens, but the action stays stored.
        favoriteAction = action
        val itemInfo = GameDataRepository.findItem(itemId)
            ?: return
        // The text listener keeps favoriteText equal to the input field's latest text.
        MarketFavoriteUtils.showFavoriteDialog(this, action, itemInfo, favoriteEntry, object : TextInput.Listener {
            override fun onInput(text: String) {
                favoriteText = text
            }

            override fun afterTextChanged(editable: Editable) {
            }
        }, FavoriteDialogListener(this, 1), FavoriteDialogCallback(this, 0),
            FavoriteConfirmAction(this, action, favoriteEntry, itemInfo), ItemMarketDialogAction(this, 1))
    }

    /**
     * Shows the possessions and their stack totals.
     */
    override fun onPossessionsLoaded(list: ArrayList<InventoryBags.StorageEntry?>) {
        // Example: entries with (NQ 3, HQ 1, MP 0), then null, then (NQ 2, HQ 0, MP 0) give totals
        // of NQ 5, HQ 1 and MP 0. The null entry is skipped, but it is still passed to the
        // adapter.
        val pageLayout = fragments[2] as MarketPossessionFragment?
            ?: return
        val itemInfo = GameDataRepository.findItem(itemId)
            ?: return
        pageLayout.adapter?.setItems(list)

        var totalNq = 0
        var totalHq = 0
        var totalMasterpiece = 0
        for (entryRef in list) {
            if (entryRef == null) {
                continue
            }
            totalNq += entryRef.stackNq.toInt()
            totalHq += entryRef.stackHq.toInt()
            totalMasterpiece += entryRef.stackMasterpiece.toInt()
        }
        // A locale number format adds grouping, for example 12345 becomes "12,345" in an English
        // locale.
        val numberFormat = NumberFormat.getNumberInstance()
        pageLayout.view?.findViewById<TextView>(R.id.total_nq)?.text = numberFormat.format(totalNq.toLong())
        val hqView = pageLayout.view?.findViewById<TextView>(R.id.total_hq)
        val masterpieceView = pageLayout.view?.findViewById<TextView>(R.id.total_masterpiece)
        val emptyText = StringTable.EMPTY_TOTAL_TEXT

        // Items without a high quality form show the empty text
        val canBeHq = itemInfo.hq
        // Only an explicit 0 hides the HQ total. A null hq value still shows the number.
        if (canBeHq != null && canBeHq == 0) {
            hqView?.text = emptyText
        } else {
            hqView?.text = numberFormat.format(totalHq.toLong())
        }

        // The masterpiece total is shown when any stack exists or when the item is collectable;
        // otherwise the empty text is shown.
        if (totalMasterpiece >= 1 || itemInfo.collectable == 1) {
            masterpieceView?.text = numberFormat.format(totalMasterpiece.toLong())
        } else {
            masterpieceView?.text = emptyText
        }
    }

    override fun isMarketMode(): Boolean {
        return marketMode
    }

    /**
     * Uses only the catalog item and does nothing for an inventory item. As in loadAllListings,
     * itemId must not be null.
     */
    override fun loadCatalogListings() {
        val query = catalogItem
            ?: return
        val itemId = query.itemId
        val presenterForOrder = listingPresenter
            ?: return
        if (!filterEnabled) {
            presenterForOrder.loadCatalogListings(itemId!!, worldKey)
        } else {
            presenterForOrder.loadCatalogListingsFiltered(itemId!!, worldKey)
        }
    }

    override fun getFavorite(): CategoryFilter? {
        return favorite
    }

    override fun clearCharacterLock() {
        characterLocked = false
    }

    /**
     * The setting is read on every call and defaults to false when it was never saved.
     */
    override fun isShowPriceWithCommission(): Boolean {
        viewModel
        return SettingUtil.getBoolean("market_show_price_with_commission", false)
    }

    override fun setShowPriceWithCommission(show: Boolean) {
        viewModel
        SettingUtil.putBoolean("market_show_price_with_commission", show)
    }

    override fun getAllListings(): List<ItemInfo.ItemEntry> {
        return allListings
    }

    /**
     * Back action.
     */
    override fun closeScreen() {
        // finish runs first and returns the result extras, then the exit animation is applied.
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun isListingsLoading(): Boolean {
        return listingsLoading
    }

    override fun setFilterEnabled(enabled: Boolean) {
        filterEnabled = enabled
    }

    /**
     * Handles the selection of a listing.
     */
    override fun onListingSelected(listing: ItemInfo.ItemEntry?) {
        // In read-only mode the tap is ignored and selectedListing is not updated.
        if (readOnly) {
            return
        }
        selectedListing = listing
        if (!characterLocked) {
            openPurchaseConfirm()
        } else {
            purchasePending = true
            showReadOnlyPurchaseError()
        }
    }

    /**
     * Handles the loaded gil amount and item count of the character.
     */
    override fun onCharacterMoneyLoaded(value1: Int, value2: Int) {
        // moneyPending is set before the early returns. A load that arrives while paused or
        // switching therefore stays marked, and showLoginKickLoading later picks the non-backend
        // message.
        moneyPending = true
        if (paused) {
            return
        }
        if (sessionSwitching) {
            return
        }
        characterLocked = false
        moneyPending = false
        sessionSwitching = false
        backendKick = false
        // The gil and count are updated before the purchase confirm opens, so the confirm receives
        // the freshly loaded amounts.
        updateGilAndItems(value1, value2)
        if (purchasePending) {
            openPurchaseConfirm()
        }
        // Without a possession presenter, only the pending purchase is cleared.
        val presenter = storagePresenter
        if (presenter == null) {
            purchasePending = false
            return
        }
        // The presenter is marked unloaded and reset, its view is told the request succeeded, and
        // the possessions load again. purchasePending is cleared last, after a confirm opened from
        // it.
        presenter.loaded = false
        presenter.reset()
        presenter.view.onRequestSuccess()
        presenter.reload()
        purchasePending = false
    }

    /**
     * Returns the result to the caller.
     */
    override fun finish() {
        // Every exit returns RESULT_OK together with the source name, the lock state, the purchase
        // flag and the favorite-changed flag.
        val intent = Intent()
        intent.putExtra(StringTable.EXTRA_SOURCE, "ItemMarketListingActivity")
        intent.putExtra(StringTable.EXTRA_CHARACTER_LOCKED, characterLocked)
        intent.putExtra("PURCHASE", purchased)
        intent.putExtra(StringTable.EXTRA_FAVORITE_CHANGED, favoriteChanged)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Shows the loading dialog with the character portrait after a login kick.
     */
    override fun showLoginKickLoading(backend: Boolean) {
        // The backend message is chosen only for a backend kick that is not waiting on a money
        // load.
        backendKick = backend
        sessionSwitching = false
        val masterData = MasterData.instance
        val params = masterData.getDialogMessage(
            if (backend && !moneyPending)
                "Game_LoginKick_Loading_Backend"
            else
                "Game_LoginKick_Loading"
        )
        val newDialog = ConfirmDialog(this, params, null)
        dialog = newDialog
        // The portrait layout is inflated against the dialog parent without attaching it, and
        // addView adds it further down.
        val characterDialogView = layoutInflater.inflate(R.layout.dialog211, newDialog.parent, false) as LinearLayout
        val profileImageView = characterDialogView.findViewById<ImageView>(R.id.img_character)
        val playerId = (applicationContext as SightApplication).getMyCharacterId()

        // Falls back to the default template when none is configured
        var customTemplate = masterData.getUrl("IMG_CHARACTER_FACE")
        // When the configured portrait URL template is empty, the default template is used.
        if (customTemplate.isEmpty()) {
            customTemplate = masterData.getDefaultUrl("IMG_CHARACTER_FACE")
        }
        // The template is filled with the character id and the current image variant.
        val urlImage = TextUtil.localize(
            this, customTemplate,
            listOf(playerId, SettingUtil.getImageVariant().toString())
        )
        val fallbackId: Int? = 2131231498
        val placeholderId = fallbackId ?: R.drawable.common_null
        // The portrait is loaded with Picasso without reading or writing its memory cache, so a
        // fresh image is fetched. Any exception while setting up the load shows the placeholder
        // instead.
        try {
            val builderPreview = Picasso.get().load(urlImage)
            builderPreview.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            builderPreview.placeholder(placeholderId)
            builderPreview.into(
                profileImageView, ImageCallback.Adapter.Chained(
                    PortraitSuccessAction(null),
                    PortraitLoadAction(urlImage, placeholderId, profileImageView, null)
                )
            )
        } catch (e: Exception) {
            profileImageView?.setImageResource(placeholderId)
        }
        // A click listener is set only for backend kicks.
        if (backend) {
            dialog?.listener = ClickAction(this, 1)
        }
        dialog?.addView(characterDialogView)
        dialog?.show()
    }

    /**
     * Updates the listing page and shows a toast after a favorite was changed.
     */
    override fun onFavoriteUpdated() {
        // The favorite is reloaded first. The listing page refreshes its favorite view, the
        // options menu is invalidated and the page's loading state ends.
        favorite = FavoriteRepository.find(itemId)
        val mItemInfo = GameDataRepository.findItem(itemId)
        val listingListFragment = fragments[0] as ItemMarketListingFragment?
        if (listingListFragment != null) {
            listingListFragment.refreshFavorite()
            refreshMenu()
            (fragments[0] as ItemMarketListingFragment?)?.setLoading(false)
        }
        if (mItemInfo != null) {
            val name = mItemInfo.name
            // Action 0 shows the add toast, 1 the change toast and 2 the delete toast. Any other
            // value, such as -1, shows no toast.
            when (favoriteAction) {
                0 -> ToastUtil.show(
                    0,
                    TextUtil.localize(this, "toast_market_favorite_add", listOf(name))
                )

                1 -> ToastUtil.show(
                    0,
                    TextUtil.localize(this, "toast_market_favorite_change", listOf(name))
                )

                2 -> ToastUtil.show(
                    0,
                    TextUtil.localize(this, "toast_market_favorite_delete", listOf(name))
                )
            }
        }

        // All favorite editing state is reset and favoriteChanged is set, so the caller learns
        // about the change on finish.
        favoriteAction = -1
        favoriteEditing = false
        favoriteSaving = false
        favoriteText = ""
        favoriteChanged = true
    }

    override fun onAllListingsRequested() {
        allListingsRequested = true
    }

    /**
     * Shows the error dialog unless a session switch is in progress.
     */
    override fun onRequestError(cause: Throwable?, action: ActionCallback?) {
        // The error dialog is skipped during a session switch. The flags are cleared in both
        // cases.
        if (!sessionSwitching) {
            dialog
                ?.dismiss()
            showErrorDialog(cause, action)
        }
        moneyPending = false
        sessionSwitching = false
        backendKick = false
        loginKickShown = false
    }

    /**
     * A success ends every kick and switch state and closes the current dialog.
     */
    override fun onRequestSuccess() {
        moneyPending = false
        sessionSwitching = false
        backendKick = false
        loginKickShown = false
        dialog
            ?.dismiss()
    }

    /**
     * Shows the login kick confirmation with the character portrait.
     */
    override fun showLoginKickConfirm() {
        // Works like showLoginKickLoading, but it always uses the confirm message, a different
        // layout, and click listener 0 whenever the dialog exists.
        val masterData = MasterData.instance
        val params = masterData.getDialogMessage(
            "Game_LoginKick_Confirm"
        )
        val newDialog = ConfirmDialog(this, params, null)
        dialog = newDialog
        val characterDialogView = LayoutInflater.from(this).inflate(R.layout.dialog212, newDialog.parent, false) as RelativeLayout
        val profileImageView = characterDialogView.findViewById<ImageView>(R.id.img_character)
        val playerId = SightApplication.instance.getMyCharacterId()

        // Falls back to the default template when none is configured
        var customTemplate = masterData.getUrl("IMG_CHARACTER_FACE")
        if (customTemplate.isEmpty()) {
            customTemplate = masterData.getDefaultUrl("IMG_CHARACTER_FACE")
        }
        val urlImage = TextUtil.localize(
            this, customTemplate,
            listOf(playerId, SettingUtil.getImageVariant().toString())
        )
        val fallbackId: Int? = 2131231498
        val placeholderId = fallbackId ?: R.drawable.common_null
        try {
            val builderPreview = Picasso.get().load(urlImage)
            builderPreview.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            builderPreview.placeholder(placeholderId)
            builderPreview.into(
                profileImageView, ImageCallback.Adapter.Chained(
                    PortraitSuccessAction(null),
                    PortraitLoadAction(urlImage, placeholderId, profileImageView, null)
                )
            )
        } catch (e: Exception) {
            profileImageView?.setImageResource(placeholderId)
        }
        val currentDialog = dialog
        if (currentDialog != null) {
            currentDialog.listener = ClickAction(this, 0)
            currentDialog.addView(characterDialogView)
        }
        dialog?.show()
    }

    override fun onCreate(fresh: Bundle?) {
        // The order matters here: the intent extras decide itemId and worldKey, and those must be
        // known before the presenters and the possession presenter's init run.
        super.onCreate(fresh)
        if (isFinishing) {
            return
        }
        characterLocked = intent.getBooleanExtra(StringTable.EXTRA_CHARACTER_LOCKED, false)
        readOnly = intent.getBooleanExtra("READ_ONLY", false)
        myCharacterId = (application as SightApplication).getMyCharacterId()
        item = intent.getSerializableExtra("ITEM") as ItemListDto.ItemEntry?
        catalogItem = intent.getSerializableExtra(StringTable.EXTRA_CATALOG_ITEM) as CatalogItemModel.CatalogItemEntry?
        gilAmount = intent.getIntExtra("GIL_AMOUNT", 0)
        itemsCount = intent.getIntExtra("ITEMS_COUNT", 0)
        marketMode = intent.getBooleanExtra(StringTable.EXTRA_MARKET_MODE, false)
        storageMax = MasterData.instance.getInt("STORAGE_MAX_CHARACTER")

        // itemId precedence: the inventory item's catalogId, then the catalog item's itemId, and 0
        // when the catalog id is null or there is no item at all.
        val detail = item?.item
        if (detail != null) {
            itemId = detail.catalogId
        } else {
            val catalog = catalogItem
            if (catalog != null) {
                itemId = catalog.itemId ?: 0
            }
        }

        favorite = FavoriteRepository.find(itemId)
        val account = AppServiceLocator.getAccountInfo()
        accountInfo = account
        // An inventory item uses the account's item query key, a catalog item uses the catalog
        // query key, and with neither item worldKey stays "".
        if (item == null) {
            if (catalogItem != null) {
                worldKey = account?.catalogQueryKey ?: ""
            }
        } else {
            worldKey = account?.itemQueryKey ?: ""
        }

        setContentView(R.layout.activity_listing_top)
        setTitleRes(if (catalogItem == null) R.string.e023_title else R.string.p001_title)
        // Item mode is on only when an inventory item was passed in.
        setItemMode(item != null)

        listingPresenter = ItemMarketListingPresenter(this)
        historyPresenter = ItemMarketHistoryLoader(this)
        val storage = StorageListPresenter(this)
        storagePresenter = storage
        storage.init(itemId, myCharacterId, characterLocked)
        // The character's gil and bag, fetched again when the server says the bag changed.
        listingPresenter?.refreshBagState()

        val viewPager: ViewPager2 = findViewById(R.id.view_pager)
        val adapter = TitledFragmentAdapter(this)
        // With three pages and a limit of 3, ViewPager2 keeps every page created once the pager is
        // laid out.
        viewPager.offscreenPageLimit = 3
        // The keys are the page indexes. Every callback in this screen casts fragments[0] to the
        // listing page, fragments[1] to the history page and fragments[2] to the possession page.
        fragments = LinkedHashMap()
        itemDetails = findViewById(R.id.simple_item_details)
        val listingFragment = ItemMarketListingFragment()
        listingFragment.listingCallbacks = this
        listingFragment.adapterListener = this
        listingFragment.readOnly = readOnly
        fragments[0] = listingFragment
        fragments[1] = MarketHistoryFragment()
        val possessionFragment = MarketPossessionFragment()
        possessionFragment.listener = this
        fragments[2] = possessionFragment

        (fragments[0] as Fragment?)?.let {
            // The pages are added in key order, so the pager position equals the fragment key.
            adapter.addFragment(it, TextUtil.localize(this, "e011_button_view_market", null))
        }
        (fragments[1] as Fragment?)?.let {
            adapter.addFragment(it, TextUtil.localize(this, "e011_button_view_history", null))
        }
        (fragments[2] as Fragment?)?.let {
            adapter.addFragment(it, TextUtil.localize(this, "i013_title", null))
        }
        viewPager.adapter = adapter
        viewPager.setCurrentItem(0, false)
        viewPager.registerOnPageChangeCallback(MarketPageChangeListener(this))

        val tabLayout: TabLayout = findViewById(R.id.tab_layout)
        val tabItems = ArrayList<TabFadeBase.TabItem>()
        tabItems.add(TabFadeBase.TabItem(R.string.e011_button_view_market))
        tabItems.add(TabFadeBase.TabItem(R.string.e011_button_view_history))
        tabItems.add(TabFadeBase.TabItem(R.string.i013_title))
        TabLayoutMediator(tabLayout, viewPager, TabTitleStrategy(5, tabItems, this)).attach()

        // Only the first tab is shown fully opaque at start
        val tabCount = tabLayout.tabCount
        // Tabs are dimmed to 0.5 alpha except the first one. After the alpha listener is
        // registered, the loop below applies the same rule again using the pager's actual current
        // item.
        for (index in 0 until tabCount) {
            val tabView = findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(index)?.view
            tabView?.alpha = if (index == 0) 1.0f else 0.5f
        }
        viewPager.registerOnPageChangeCallback(TabAlphaPageListener(this, tabLayout))
        val currentItem = viewPager.currentItem
        val tabCountAfter = tabLayout.tabCount
        for (index in 0 until tabCountAfter) {
            val tabView = findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(index)?.view
            tabView?.alpha = if (index == currentItem) 1.0f else 0.5f
        }
        setBackAction(ActivityCallback(this, 13))
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Whatever dialog was open is closed when the screen comes back, for example after
        // returning from the purchase confirm.
        dialog
            ?.dismiss()
    }

    override fun isAllListingsRequested(): Boolean {
        return allListingsRequested
    }

    /**
     * Ends the kick and switch state but leaves loginKickShown and the dialog alone.
     */
    override fun onRequestFinished() {
        moneyPending = false
        sessionSwitching = false
        backendKick = false
    }

    /**
     * Shows the login kick loading dialog again, retrying the request when needed.
     */
    fun retryAfterLoginKick() {
        // Only the first call acts until a request success or error clears loginKickShown.
        if (loginKickShown) {
            return
        }
        val backend = backendKick
        // A backend kick that is still switching and not waiting on money only shows the backend
        // loading dialog again. Every other case clears the flags, shows the plain loading dialog
        // and retries the listing request.
        if (backend && sessionSwitching && !moneyPending) {
            loginKickShown = true
            showLoginKickLoading(backend)
            return
        }
        moneyPending = false
        sessionSwitching = false
        backendKick = false
        loginKickShown = true
        showLoginKickLoading(false)
        listingPresenter
            ?.retry()
    }

    override fun requestListings() {
        loadListings()
    }

    /**
     * Requests the market listings of the item.
     */
    fun loadListings() {
        // worldKey is taken again from accountInfo on every call. listingsLoading becomes true
        // even when nothing was requested because there was no item.
        val pageLayout = fragments[0] as ItemMarketListingFragment?
        val currentItem = item
        if (currentItem == null) {
            val catalogItemInfoRef = catalogItem
            if (catalogItemInfoRef != null) {
                worldKey = accountInfo?.catalogQueryKey ?: ""
                listingPresenter?.loadListings(catalogItemInfoRef.itemId ?: 0, worldKey)
                pageLayout?.setFilterVisibility(0)
            }
        } else {
            worldKey = accountInfo?.itemQueryKey ?: ""
            listingPresenter?.loadListings(currentItem.item.catalogId, worldKey)
            pageLayout?.setFilterVisibility(8)
        }
        listingsLoading = true
    }

    /**
     * Tells that buying is not possible, unless that dialog is already showing.
     */
    fun showReadOnlyPurchaseError() {
        // Only one read-only error dialog is shown at a time.
        val currentDialog = dialog
        if (currentDialog != null && currentDialog.isShowing()) {
            return
        }
        val params = MasterData.instance.getDialogMessage(
            "Market_Buy_Ng_ReadOnly"
        )
        val newDialog = ConfirmDialog(this, params, null)
        dialog = newDialog
        newDialog.listener = ListingDialogAction(this, 1)
        newDialog.show()
    }

    /**
     * Shows the invalid item warning on the listing page (0) or the history page (1).
     */
    override fun onInvalidItem(page: Int) {
        val masterData = MasterData.instance
        val args = emptyMap<String, List<String>>()
        // Page 0 empties the listing page and hides its filter, while page 1 only ends the history
        // page's loading. Any other value does nothing. Either page shows the warning only when
        // its view and the message exist.
        if (page == 0) {
            val pageLayout = fragments[0] as ItemMarketListingFragment?
                ?: return
            pageLayout.setLoading(false)
            pageLayout.adapter?.setItems(ArrayList())
            pageLayout.columnHeader?.visibility = View.GONE
            pageLayout.columnDivider?.visibility = View.GONE
            pageLayout.setFilterVisibility(8)
            if (pageLayout.warning == null) {
                return
            }
            val entryMessage = masterData.getWarningMessage("Market_ExhibitList_Ng_Invalid")
                ?: return
            pageLayout.warning?.show(entryMessage, args, null)
            pageLayout.warning?.visibility = View.VISIBLE
            return
        }
        if (page == 1) {
            val historyPage = fragments[1] as MarketHistoryFragment?
                ?: return
            historyPage.setLoading(false)
            if (historyPage.warning == null) {
                return
            }
            val entryMessage = masterData.getWarningMessage("Market_ExhibitList_Ng_Invalid")
                ?: return
            historyPage.warning?.show(entryMessage, args, null)
            historyPage.warning?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the sale history, a blank warning when it is empty or a retry warning when it failed.
     */
    override fun onHistoryLoaded(list: List<MarketHistoryRecordSet.MarketHistoryRecord>?) {
        val historyPage = fragments[1] as MarketHistoryFragment?
            ?: return
        val masterData = MasterData.instance
        val args = emptyMap<String, List<String>>()
        // A null list means the load failed, so a retry warning is shown. An empty list shows the
        // blank warning. Any other list fills the adapter.
        if (list == null) {
            historyPage.setLoading(false)
            val retryAction = HistoryRetryAction(8, this, historyPage)
            if (historyPage.warning == null) {
                return
            }
            val entryMessage = masterData.getWarningMessage("Market_MarketHistory_Ng")
                ?: return
            historyPage.warning?.show(entryMessage, args, retryAction)
            historyPage.warning?.visibility = View.VISIBLE
            return
        }
        if (list.isEmpty()) {
            historyPage.setLoading(false)
            if (historyPage.warning == null) {
                return
            }
            val entryMessage = masterData.getWarningMessage("Market_MarketHistory_Blank")
                ?: return
            historyPage.warning?.show(entryMessage, args, null)
            historyPage.warning?.visibility = View.VISIBLE
            return
        }
        // A layout listener is added to the history list on each successful load.
        historyPage.listView?.addOnLayoutChangeListener(HistoryLayoutChangeListener(historyPage))
        historyPage.adapter?.setItems(list)
        historyPage.setEmpty(list.isEmpty())
    }

    /**
     * Opens the purchase confirmation for the selected listing.
     */
    fun openPurchaseConfirm() {
        val intentConfirm = Intent(this, MarketPurchaseConfirmActivity::class.java)
        intentConfirm.putExtra("LISTING", selectedListing)
        // A listing with qualityType 1 sends the secondary icon. Any other value, or no listing at
        // all, sends the primary one.
        val icon = if (selectedListing?.qualityType == 1) {
            secondaryIcon
        } else {
            primaryIcon
        }
        intentConfirm.putExtra("ICON", icon)
        intentConfirm.putExtra(StringTable.EXTRA_ITEM_NAME, itemName)
        intentConfirm.putExtra("GIL_AMOUNT", gilAmount)
        intentConfirm.putExtra("ITEMS_COUNT", itemsCount)
        intentConfirm.putExtra(StringTable.EXTRA_MARKET_MODE, marketMode)
        // The confirm screen is launched through activityLauncher, so its result comes back
        // through the registered result callback and not through onActivityResult here.
        activityLauncher.launch(intentConfirm)
        applyExitAnimation(R.anim.slide_from_right)
    }

    // ItemMarketListingFragment.ListingCallbacks under the listing page's names. Without the HQ
    // filter the page shows the first page of listings, with it every listing.
    override fun isCommissionEnabled(): Boolean = !isFilterEnabled()

    override fun getCommissionListings(): List<ItemInfo.ItemEntry> = getAllListings()

    override fun isFavorite(): Boolean = isAllListingsLoaded()

    override fun refreshListings() = loadAllListings()

    override fun setFavoriteAction(action: Int, filter: CategoryFilter?) = showFavoriteDialog(action, filter)

    /**
     * Only the character lock is dropped; no listing or cache data is touched.
     */
    override fun clearCache() = clearCharacterLock()

    override fun getWatchEntry(): CategoryFilter? = getFavorite()

    override fun isHqFilter(): Boolean = isAllListingsRequested()

    override fun setFilterActive(active: Boolean) = setFilterEnabled(active)

    override fun onListingsShown() = onAllListingsRequested()

    override fun isCommissionOnly(): Boolean = isListingsLoading()

    override fun loadData() = requestListings()

    // The listing adapter's listener
    override fun ensureTaxIncluded(): Boolean = isShowPriceWithCommission()

    override fun setTaxIncluded(includeTax: Boolean) = setShowPriceWithCommission(includeTax)

    override fun onListingClicked(item: ItemInfo.ItemEntry) = onListingSelected(item)

    // The possession page's character list
    override fun onItemSelected(cid: String) = onCharacterSelected(cid)

    // StatusView, as the sale history loader sees this screen
    override fun showStatus(name: String, state: String, flag: String, isGroup: Boolean) =
        onItemDetailsLoaded(name, state, flag, isGroup)

    override fun isActive(): Boolean = isMarketMode()

    /**
     * The count is passed on as the page index, so only 0 and 1 show the invalid item warning.
     */
    override fun setCount(count: Int) = onInvalidItem(count)

    override fun showGroups(entries: List<MarketHistoryRecordSet.MarketHistoryRecord>) = onHistoryLoaded(entries)

    // OrderView, as the possession presenter sees this screen
    override fun clearListing() {
        (fragments[2] as MarketPossessionFragment?)?.adapter?.setItems(ArrayList())
    }

    /**
     * The list must hold only StorageEntry values or nulls. The unchecked cast does not check
     * this, and a wrong element throws when onPossessionsLoaded reads it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun showOrders(orders: ArrayList<Any?>) = onPossessionsLoaded(orders as ArrayList<InventoryBags.StorageEntry?>)

    override fun refreshListing() {
        (fragments[2] as MarketPossessionFragment?)?.adapter?.notifyDataSetChanged()
    }

    override fun setLoading(loading: Boolean) {
        (fragments[2] as MarketPossessionFragment?)?.setLoading(loading)
    }

    /**
     * showEmpty and hideOrders both empty the possession page's adapter and leave its totals as
     * they are.
     */
    override fun showEmpty() = clearListing()

    override fun finishScreen() = closeScreen()

    override fun hideOrders() = clearListing()

    override fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Registers the callback that receives activity results, including the purchase confirm's
     * result.
     */
    private fun setBackAction(callback: IntentCallback) = registerResultCallback(callback)

    private fun refreshMenu() = invalidateOptionsMenu()

    /**
     * A null cause shows nothing.
     */
    private fun showErrorDialog(cause: Throwable?, action: ActionCallback?) {
        if (cause != null) {
            showError(cause, action)
        }
    }

    // Names the page change listener uses: a page loads its data the first time it is shown.
    var historyNeedsLoad: Boolean
        get() = historyPageInitial
        set(value) { historyPageInitial = value }

    /**
     * True until the possession page has loaded once; the page change listener reads and clears
     * it.
     */
    var storageNeedsLoad: Boolean
        get() = possessionPageInitial
        set(value) { possessionPageInitial = value }

    val itemInfo: ItemListDto.ItemEntry?
        get() = item

    val catalogInfo: CatalogItemModel.CatalogItemEntry?
        get() = catalogItem

    val apiClient: ItemMarketHistoryLoader?
        get() = historyPresenter

    /**
     * Whichever query key loadListings or onCreate chose last.
     */
    val searchCondition: String
        get() = worldKey

    // What the page change listener hands the possession presenter: the item, the character and
    // whether the character is locked, as init gets them in onCreate.
    val characterInfo: Int
        get() = itemId

    val storageTarget: String
        get() = myCharacterId

    val storageMode: Boolean
        get() = characterLocked

    // Whether the possession page must take the character again before its next load.
    var characterChanged = false

    // Set by the purchase result (EventDispatcher kind 13) when a purchase went through.
    var purchaseSucceeded = false

    var gilChanged = false

    // The possession presenter's names for the calls above
    override fun showLoadingDialog(backend: Boolean) = showLoginKickLoading(backend)

    override fun showWorldMismatchDialog() = showWorldDifferentError()

    override fun resetLoadingFlags() = onRequestFinished()

    override fun onError(error: Throwable, callback: ActionCallback?) = onRequestError(error, callback)

    override fun cancelDialog() = dismissDialog()

    /** A purchase picked while locked is not continued after the possessions reload. */
    override fun resetLaunchFlag() {
        purchasePending = false
    }

    /**
     * The entries are copied into a nullable list so they can take the same path as showOrders.
     */
    override fun updateTotals(entries: ArrayList<InventoryBags.StorageEntry>) =
        onPossessionsLoaded(ArrayList<InventoryBags.StorageEntry?>(entries))

    /** Opened for a held item the screen offers close; opened from the catalog, back. */
    fun setItemMode(itemMode: Boolean) = setNavButtonsVisible(itemMode)
}
