/*
 * Drives the item market listing screen. It asks MarketApiProvider and ItemProvider for listings,
 * favorites and character state, and passes each result to ItemMarketListingView through the
 * private extension functions at the end of the file, which map the names used here to the view's
 * callbacks. The listing loaders share two fields: excludedIds, filled from the local database,
 * drops entries by item ID before display, and lastFetchTime, set after each successful listing
 * load, lets the refresh paths skip requests for 30 seconds. Failures show an error carrying a
 * retry object built from the same arguments, except the invalid exhibit list error, which is
 * shown as an empty result.
 */
package app.presenter

import animation.ActionCallback
import animation.ErrorHandler
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.compat3.DatabaseMigration
import app.db.repo.MarketListingExpiryReader
import app.db.repo.countStorageItems
import app.db.repo.getStorageItems
import app.db.repo.readAccountInfo
import app.dto2.ItemInfo
import app.listener.ItemMarketListingView
import app.request.ItemProvider
import app.request.MarketApiProvider
import androidx.activity.UtilityHelpers
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import kotlin.math.abs

/**
 * Holds no reference besides the view, so every outcome reaches the screen through view calls;
 * retry objects capture this presenter so a retry re-enters it with the original arguments.
 */
class ItemMarketListingPresenter(@JvmField val view: ItemMarketListingView) {

    /**
     * Wall-clock millis of the last successful listing load; 0 means nothing loaded yet, so the
     * first refresh always passes the 30-second check.
     */
    @JvmField
    var lastFetchTime: Long = 0
    /**
     * Item IDs hidden from every listing result; replaced as a whole only by loadExpiredListings,
     * empty until then.
     */
    @JvmField
    var excludedIds: List<String> = emptyList()

    /**
     * Only an ApiException whose error name is SERVER_ERROR_LOGIN_PLAYING_GAME gets the login-kick
     * prompt; any other throwable, or an ApiException with a null error, gets the generic error
     * with v as its retry.
     */
    fun handleError(e: Throwable, v: ActionCallback) {
        if (e !is ApiException) {
            view.showError(e, v)
            return
        }
        val error = e.error
        if (error == null) {
            view.showError(e, v)
            return
        }
        if (error.name != "SERVER_ERROR_LOGIN_PLAYING_GAME") {
            view.showError(e, v)
            return
        }
        view.showPlayingGameError()
    }

    /**
     * n, i, d, worldName and flag are forwarded unchanged and captured again in DelayedRetry, so a
     * retry repeats the exact request.
     */
    fun syncFavorites(n: Int, i: Int, d: Int, worldName: String, flag: Boolean) {
        MarketApiProvider.getInstance().requestMarketItemList(
            n, i, d, worldName, flag,
            onSuccess = { resp ->
                if (resp != null) {
                    // A null response is ignored: neither success nor error reaches the view.
                    view.onFavoritesSynced()
                }
            },
            onFailure = { err ->
                view.dismissDialog()
                view.showRetryError(err, DelayedRetry(this@ItemMarketListingPresenter, n, i, d, worldName, flag))
            }
        )
    }

    fun refreshBagState() {
        ItemProvider.getInstance().fetchAccountInfo(
            onSuccess = { accountInfo ->
                if (accountInfo != null) {
                    // Compares the server's character with the one stored locally; on mismatch
                    // nothing else is checked and the world-different error is shown.
                    val currentCharId = readAccountInfo().characterId
                    if (accountInfo.characterId != currentCharId) {
                        view.clearBag()
                        return@fetchAccountInfo
                    }
                    if (accountInfo.errorCode != 0) {
                        view.hideLoading()
                        // A nonzero errorCode is wrapped in an ApiException so it takes the same
                        // handleError branching as a request failure.
                        val msg = SightRepository.findWorld(accountInfo.errorCode)
                        val ex = ApiException(msg)
                        handleError(ex, SimpleRetryAction(this@ItemMarketListingPresenter))
                        return@fetchAccountInfo
                    }
                    if (!accountInfo.bagFlag) {
                        val token = SightApplication.instance.getMyCharacterId()
                        val currencyItems = getStorageItems(token, "currency")
                        // The gil is the amount of the first currency storage item, 0 when there
                        // is none; with amount 1500 and 12 bag items this shows (1500, 12).
                        val cur = if (currencyItems.isNotEmpty()) currencyItems[0].item.amount else 0
                        val token2 = SightApplication.instance.getMyCharacterId()
                        val bagItems = countStorageItems(token2, "bag")
                        view.showBagSummary(cur!!, bagItems)
                    } else {
                        // The bag summary is not shown here; migrateDatabase shows it from the
                        // fetched item list once the migration finishes.
                        view.showBagView()
                        migrateDatabase()
                    }
                }
            },
            onFailure = { err ->
                view.hideLoading()
                handleError(err, DelegatingListener(this@ItemMarketListingPresenter))
            }
        )
    }

    /**
     * Same success handling as syncFavorites, with a different request and a retry that keeps only
     * n and worldName.
     */
    fun loadFavoriteItems(n: Int, worldName: String) {
        MarketApiProvider.getInstance().requestMarketItemData(
            n, worldName,
            onSuccess = { resp ->
                if (resp != null) {
                    view.onFavoritesSynced()
                }
            },
            onFailure = { err ->
                view.dismissDialog()
                view.showRetryError(err, ItemMarketFavoritesRetryCallback(this@ItemMarketListingPresenter, n, worldName))
            }
        )
    }

    /**
     * Listing load that flags the result as all listings (true) and calls finishRetry on failure.
     */
    fun loadMarketListings(n: Int, worldName: String) {
        MarketApiProvider.getInstance().fetchMarketListings(
            n, worldName,
            onSuccess = { itemInfo ->
                if (itemInfo != null) {
                    val filtered = ArrayList<ItemInfo.ItemEntry>()
                    // Linear contains on a List per entry; e.g. entries a, b, c with excludedIds
                    // [b] leave [a, c].
                    for (page in itemInfo.entries) {
                        if (!excludedIds.contains(page.itemId)) {
                            filtered.add(page)
                        }
                    }
                    view.updateItemInfo(
                        itemInfo.icon, itemInfo.iconHq,
                        itemInfo.eorzeadbItemId, view.getSortOrder()
                    )
                    // Set only on a non-null success, so a failed load does not start the
                    // 30-second refresh window.
                    lastFetchTime = System.currentTimeMillis()
                    view.showListings(filtered, true)
                }
            },
            onFailure = { err ->
                val key = ErrorHandler.getErrorName(err)
                if (key != "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                    view.showError(err, ItemMarketListingRetryTask(this@ItemMarketListingPresenter, n, worldName))
                    view.finishRetry()
                } else {
                    // The invalid exhibit list error reports zero listings with no error dialog
                    // and no retry.
                    view.setListingCount(0)
                }
            }
        )
    }

    /**
     * Same as loadMarketListings except showListings gets false and the retry object differs;
     * loadExpiredListings calls this after setting excludedIds.
     */
    fun loadMarketListingsFallback(n: Int, worldName: String) {
        MarketApiProvider.getInstance().fetchMarketListings(
            n, worldName,
            onSuccess = { itemInfoPage ->
                if (itemInfoPage != null) {
                    val filtered = ArrayList<ItemInfo.ItemEntry>()
                    for (entry in itemInfoPage.entries) {
                        if (!excludedIds.contains(entry.itemId)) {
                            filtered.add(entry)
                        }
                    }
                    view.updateItemInfo(
                        itemInfoPage.icon, itemInfoPage.iconHq,
                        itemInfoPage.eorzeadbItemId, view.getSortOrder()
                    )
                    lastFetchTime = System.currentTimeMillis()
                    view.showListings(filtered, false)
                }
            },
            onFailure = { err ->
                val key = ErrorHandler.getErrorName(err)
                if (key != "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                    view.showError(err, RetryRequestCallback(this@ItemMarketListingPresenter, n, worldName))
                    view.finishRetry()
                } else {
                    view.setListingCount(0)
                }
            }
        )
    }

    /**
     * Runs DatabaseMigration(9) in a transaction, then fetches the item list for the bag summary.
     */
    fun migrateDatabase() {
        val context = SightApplication.instance.getApplicationContext()

        val migration = DatabaseMigration(9)

        // With no database instance the migration is skipped but the item list is still fetched.
        AppDatabase.getInstance(context, "app.db")?.let { database ->
            val writableDb = UtilityHelpers.beginSqlTransaction(database, database.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                migration.migrate(writableDb)
                // Marked successful only when migrate returns; if it throws, endTransaction still
                // runs and the exception escapes before fetchItemList.
                writableDb.setTransactionSuccessful()
            } finally {
                writableDb.endTransaction()
            }
        }

        ItemProvider.getInstance().fetchItemList(
            onSuccess = { itemList ->
                if (itemList != null) {
                    // Gil comes from the list header and the item count is the list's size, so the
                    // local storage tables are not read on this path.
                    val gil = itemList.header.gil
                    val itemsCount = itemList.items.size
                    view.showBagSummary(gil, itemsCount)
                }
            },
            onFailure = { err ->
                view.showRetryError(err, ActionListener(this@ItemMarketListingPresenter))
            }
        )
    }

    /**
     * Reads expired listing IDs, then shows the bag and loads listings in that order, so the new
     * filter applies to the load.
     */
    fun loadExpiredListings(n: Int, worldName: String) {
        val context = SightApplication.instance.getApplicationContext()
        val reader = MarketListingExpiryReader(n)
        val database = AppDatabase.getInstance(context, "app.db")

        var expired: List<String>? = null
        database?.let {
            val writableDb = UtilityHelpers.beginSqlTransaction(it, it.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                expired = reader.readExpiredListing(writableDb)
                writableDb.setTransactionSuccessful()
            } finally {
                writableDb.endTransaction()
            }
        }

        // A null result, including a missing database, clears the filter instead of keeping the
        // old IDs.
        excludedIds = expired ?: emptyList()

        openBagView()
        loadMarketListingsFallback(n, worldName)
    }

    /**
     * Same local reads as the bag branch of refreshBagState, but reported through
     * refreshBagSummary, which is a different view callback from showBagSummary.
     */
    fun openBagView() {
        val token = SightApplication.instance.getMyCharacterId()
        val currencyItems = getStorageItems(token, "currency")
        val cur = if (currencyItems.isNotEmpty()) currencyItems[0].item.amount else 0
        val token2 = SightApplication.instance.getMyCharacterId()
        val bagItems = countStorageItems(token2, "bag")
        view.refreshBagSummary(cur!!, bagItems)
    }

    fun refreshListings(n: Int, worldName: String) {
        // Skip the request if the last fetch was less than 30 seconds ago
        val elapsed = abs(System.currentTimeMillis() - lastFetchTime)
        if (elapsed <= 30000L) {
            view.finishLoading()
            return
        }
        MarketApiProvider.getInstance().fetchMarketListings(
            n, worldName,
            onSuccess = { itemInfoPage ->
                if (itemInfoPage == null) {
                    // A null page only stops the refresh spinner; lastFetchTime stays as it was.
                    view.finishLoading()
                } else {
                    val filtered = ArrayList<ItemInfo.ItemEntry>()
                    for (entry in itemInfoPage.entries) {
                        if (!excludedIds.contains(entry.itemId)) {
                            filtered.add(entry)
                        }
                    }
                    view.updateItemInfo(
                        itemInfoPage.icon,
                        itemInfoPage.iconHq,
                        itemInfoPage.eorzeadbItemId,
                        view.getSortOrder()
                    )
                    lastFetchTime = System.currentTimeMillis()
                    view.showListings(filtered, true)
                }
            },
            onFailure = { err ->
                val errorKey = ErrorHandler.getErrorName(err)
                if (errorKey != "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                    val retryTask = ItemMarketListingsRetryAction(this@ItemMarketListingPresenter, n, worldName)
                    view.showError(err, retryTask)
                    // Refresh failures stop the spinner with finishLoading, unlike the initial
                    // loads, which call finishRetry.
                    view.finishLoading()
                } else {
                    view.setListingCount(0)
                }
            }
        )
    }

    /**
     * Refresh counterpart of loadMarketListingsFallback: same 30-second check, results flagged
     * false.
     */
    fun refreshListingsFallback(n: Int, worldName: String) {
        // Skip the request if the last fetch was less than 30 seconds ago
        val elapsed = abs(System.currentTimeMillis() - lastFetchTime)
        if (elapsed <= 30000L) {
            view.finishLoading()
            return
        }
        MarketApiProvider.getInstance().fetchMarketListings(
            n, worldName,
            onSuccess = { itemInfo ->
                if (itemInfo == null) {
                    view.finishLoading()
                } else {
                    val filtered = ArrayList<ItemInfo.ItemEntry>()
                    for (entry in itemInfo.entries) {
                        if (!excludedIds.contains(entry.itemId)) {
                            filtered.add(entry)
                        }
                    }
                    view.updateItemInfo(
                        itemInfo.icon,
                        itemInfo.iconHq,
                        itemInfo.eorzeadbItemId,
                        view.getSortOrder()
                    )
                    lastFetchTime = System.currentTimeMillis()
                    view.showListings(filtered, false)
                }
            },
            onFailure = { err ->
                val errorKey = ErrorHandler.getErrorName(err)
                if (errorKey != "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                    val retryTask = RetryAction(this@ItemMarketListingPresenter, n, worldName)
                    view.showError(err, retryTask)
                    view.finishLoading()
                } else {
                    view.setListingCount(0)
                }
            }
        )
    }

    /** The first page of listings, after the expired ones are read and the gil is shown. */
    fun loadListings(n: Int, worldName: String) = loadExpiredListings(n, worldName)

    /** Every listing; the HQ filter is applied by the listing page, so both ask the same. */
    fun loadAllListings(n: Int, worldName: String) = loadMarketListings(n, worldName)

    /**
     * Same request and handling as loadAllListings.
     */
    fun loadAllListingsFiltered(n: Int, worldName: String) = loadMarketListings(n, worldName)

    /** Pull to refresh: the first page again, at most every 30 seconds. */
    fun loadCatalogListings(n: Int, worldName: String) = refreshListingsFallback(n, worldName)

    /**
     * Same request and handling as loadCatalogListings.
     */
    fun loadCatalogListingsFiltered(n: Int, worldName: String) = refreshListingsFallback(n, worldName)

    /** After a login kick: the character's state is asked again. */
    fun retry() = refreshBagState()
}

// The listing screen's callbacks under the names ItemMarketListingPresenter calls them by.

private fun ItemMarketListingView.showPlayingGameError() = showLoginKickConfirm()

/**
 * Called only on a non-null favorites response.
 */
private fun ItemMarketListingView.onFavoritesSynced() = onFavoriteUpdated()

/**
 * Same view callback as showError; both names forward error and retry to onRequestError.
 */
private fun ItemMarketListingView.showRetryError(error: Throwable, retry: ActionCallback?) = onRequestError(error, retry)

/**
 * The retry may be null for the view, though this presenter always passes one.
 */
private fun ItemMarketListingView.showError(error: Throwable, retry: ActionCallback?) = onRequestError(error, retry)

/** The server answered for another character than the one stored here. */
private fun ItemMarketListingView.clearBag() = showWorldDifferentError()

/**
 * Used after refreshBagState and migrateDatabase; the first-page path uses refreshBagSummary
 * instead.
 */
private fun ItemMarketListingView.showBagSummary(gil: Int, itemCount: Int) = onCharacterMoneyLoaded(gil, itemCount)

/** The server is still reading the character's bag. */
private fun ItemMarketListingView.showBagView() = showLoginKickLoading(true)

/**
 * Forwards gil and item count to updateGilAndItems.
 */
private fun ItemMarketListingView.refreshBagSummary(gil: Int, itemCount: Int) = updateGilAndItems(gil, itemCount)

/**
 * Any of the three strings may be null; marketMode is passed through from isMarketMode.
 */
private fun ItemMarketListingView.updateItemInfo(icon: String?, iconHq: String?, eorzeadbItemId: String?, marketMode: Boolean) =
    onItemDetailsLoaded(icon, iconHq, eorzeadbItemId, marketMode)

/**
 * Returns the view's isMarketMode Boolean, read at the moment listings arrive.
 */
private fun ItemMarketListingView.getSortOrder() = isMarketMode()

/**
 * all is true for loadMarketListings and refreshListings, false for their fallback variants.
 */
private fun ItemMarketListingView.showListings(list: ArrayList<ItemInfo.ItemEntry>, all: Boolean) = onListingsLoaded(list, all)

/**
 * Called on failed initial listing loads, after the error has been shown.
 */
private fun ItemMarketListingView.finishRetry() = onListingsLoadFailed()

/**
 * This presenter only ever passes 0, for the invalid exhibit list error.
 */
private fun ItemMarketListingView.setListingCount(page: Int) = onInvalidItem(page)

/**
 * Called when a refresh is skipped by the 30-second check, returns a null page, or fails with a
 * shown error.
 */
private fun ItemMarketListingView.finishLoading() = stopRefreshing()
