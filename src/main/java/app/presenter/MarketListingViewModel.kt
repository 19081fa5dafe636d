/*
 * Runs the market listing retainer screen through a single NotificationView: it syncs retainers,
 * loads their market listings, sends coin or point venture requests and redraws from the local
 * database. Once the retainer sync completes, fetchRetainers shows the stored retainers and calls
 * loadMarketListings(false). RetainerMarketListSaver writes that response to the database before
 * refreshMarketList redraws. Every redraw reads from the database, so the screen shows only what
 * has been written there.
 */
package app.presenter

import android.content.ContentValues
import animation.ErrorHandler
import app.chat.message.AppDatabase
import app.chatlog.RetainerInfo
import app.db.SightDatabaseProvider
import app.db.repo.MarketSelectionWriter
import app.db.repo.RetainerRepository
import app.listener.NotificationView
import app.market.MarketListingEntry
import app.request.ItemProvider
import app.request.MarketApiProvider
import app.request.BaseApiProvider
import app.request.RetainerPushEnabledCallback
import app.request.RetainerMarketListRequest
import app.request.RetainerMarketListResultHandler
import app.request.RetainerVentureCoinRequest
import app.request.RetainerVenturePointRequest
import app.request.RetainerVenturePointResultHandler
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RetainerMarketListResponse
import util001.framework.init.SharedConstants

class MarketListingViewModel(private val marketListingRetainerSelectView: NotificationView) {

    /** The screen, as the activity and the request callbacks read it. */
    val view: NotificationView get() = marketListingRetainerSelectView

    /**
     * Returns the same view as view; both getters read the constructor's argument.
     */
    val marketListingView: NotificationView get() = marketListingRetainerSelectView

    /** The overlay went: the retainers may be tapped again. */
    fun resetState() = marketListingRetainerSelectView.clearRenameFlag()

    /**
     * fetchRetainers calls this with false, so that automatic path shows no progress indicator,
     * only the refresh state.
     */
    fun loadMarketListings(isManualRefresh: Boolean) {
        marketListingRetainerSelectView.beginRefresh()
        if (isManualRefresh) marketListingRetainerSelectView.showProgress(true)
        // On error only the manual progress is hidden. Refreshing the list and endRefresh are done
        // only in onCompleted.
        MarketApiProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = RetainerMarketListRequest(),
            onSuccess = RetainerMarketListResultHandler(RetainerMarketListSaver),
            onFailure = { _ -> if (isManualRefresh) marketListingRetainerSelectView.hideProgress() },
            onCompleted = {
                refreshMarketList()
                if (isManualRefresh) marketListingRetainerSelectView.hideProgress()
                marketListingRetainerSelectView.endRefresh()
            },
            keepOverlay = true,
            disablePresetErrorDialog = false
        ))
    }

    /**
     * Shows the retainers stored by the sync before starting the listing request. Sync errors
     * other than the offline key go to showError with a retry action built on this view model.
     */
    fun fetchRetainers() {
        ItemProvider.getInstance().syncRetainers(
            errorListener = { ex ->
                val m = ErrorHandler.getErrorName(ex)
                if (m == SharedConstants.APP_ERROR_OFFLINE) {
                    // For the SharedConstants.APP_ERROR_OFFLINE error key, open dialogs are closed before the alert.
                    // Dismissing the alert hides progress and closes dialogs again.
                    marketListingRetainerSelectView.closeDialogs()
                    marketListingRetainerSelectView.showAlert("App_Common_Network_Invaild") {
                        marketListingRetainerSelectView.hideProgress()
                        marketListingRetainerSelectView.closeDialogs()
                    }
                } else {
                    marketListingRetainerSelectView.showError(ex, MarketListingRetryAction(this))
                }
            },
            completeListener = {
                val infos = RetainerRepository.loadRetainersWithSelection()
                marketListingRetainerSelectView.setRetainers(infos)
                loadMarketListings(false)
            },
            isShowOverlayOnLoading = true
        )
    }

    /**
     * Both payment kinds share the starting progress and the completion listener; only the request
     * and its success handler differ, and preset error dialogs are off for both.
     */
    fun requestRetainerVenture(retainerInfo: RetainerInfo, isCoinPayment: Boolean) {
        marketListingRetainerSelectView.showProgress(true)

        val characterId = SightApplication.instance.getMyCharacterId()
        val retainerId = retainerInfo.retainer.retainerId

        // Redraws from the database before hiding the progress shown at the start of the request.
        val completeListener: () -> Unit = {
            refreshMarketList()
            marketListingRetainerSelectView.hideProgress()
        }

        val requestData = if (isCoinPayment) {
            BaseApiProvider.ApiRequestData(
                requestApi = RetainerVentureCoinRequest(characterId, retainerId),
                onSuccess = RetainerPushEnabledCallback(retainerId, null),
                onCompleted = completeListener,
                keepOverlay = false,
                disablePresetErrorDialog = true
            )
        } else {
            BaseApiProvider.ApiRequestData(
                requestApi = RetainerVenturePointRequest(characterId, retainerId),
                onSuccess = RetainerVenturePointResultHandler(retainerId),
                onCompleted = completeListener,
                keepOverlay = false,
                disablePresetErrorDialog = true
            )
        }
        MarketApiProvider.getInstance().launchRequest(requestData)
    }

    /**
     * Reloads retainers with their selection from the database rather than reusing any list held
     * by the view. showRetainerSales is called only when the current character has a sales
     * notification row.
     */
    fun refreshMarketList() {
        val merged = RetainerRepository.loadRetainersWithSelection()
        marketListingRetainerSelectView.setRetainers(merged)

        val db = SightDatabaseProvider.getInstance().getDatabase()
        val characterId = SightApplication.instance.getMyCharacterId()
        val salesRow = db.marketSalesNotificationDao().findByCid(characterId)
        if (salesRow != null) {
            marketListingRetainerSelectView.showRetainerSales(salesRow.toSalesNotification(), merged)
        }
    }

    /** Shows the stored retainers and sales notification again. */
    fun refresh() = refreshMarketList()

    /**
     * Success handler for the listing request. A null response writes nothing; otherwise all rows
     * go in within one transaction.
     */
    object RetainerMarketListSaver : (RetainerMarketListResponse?) -> Unit {
        override fun invoke(response: RetainerMarketListResponse?) {
            val response = response ?: return
            // Each entry is destructured by its first five component functions, in order, under
            // the names the lambda gives them.
            val items = response.marketList.map { (itemId, recipeLevel, marketSalesId, listedAt, isHq) ->
                MarketListingEntry(itemId, recipeLevel, marketSalesId, listedAt, isHq)
            }
            val app = SightApplication.instance.applicationContext
            val writer = MarketSelectionWriter(ArrayList(items))
            val db = AppDatabase.getInstance(app, "app.db")!!
            // The writer's inserts and the tax rate updates below run on this one transaction.
            val tx = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                writer.execute(tx)
                // The selection rows' tax rate, which the writer's INSERT leaves out.
                response.marketList.forEach {
                    // Updates match on retainerId alone. With two entries for retainer r taxed 3
                    // and then 5, every selection row of r ends with 5.
                    tx.update("t_market_listing_retainer_selection", ContentValues().apply { put("taxRate", it.taxRate) }, "retainerId = ?", arrayOf(it.retainerId))
                }
                // Reached only when the writer and every update have returned; an exception skips
                // it and goes straight to endTransaction.
                tx.setTransactionSuccessful()
            } finally {
                tx.endTransaction()
            }
        }
    }
}
