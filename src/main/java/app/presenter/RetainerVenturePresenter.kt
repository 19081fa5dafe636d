/*
 * Drives a retainer's venture screen: each operation turns on loading in the RefreshView, sends a
 * request through the shared ItemProvider, and on success saves the response into ventureCache and
 * refreshes the view. Every success handler resets retryCount to 0. Failures go to
 * handleVentureError, which acts only on the two cache-restore server errors: it sends a restore
 * request and, if that succeeds, invokes the retry action built for the failed call. retryCount is
 * one field shared by all operations, so retries made by one call count against the next until
 * some success resets it. Completing a venture also writes each result item to the local database
 * inside a transaction before the cache is updated.
 */
package app.presenter

import animation.ErrorHandler
import app.blocklist.VentureRepository
import app.character.CharacterInventoryRepository
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.listener.RefreshView
import app.request.ItemProvider
import app.request.BaseApiProvider
import app.request.CompleteVentureRequest
import app.request.GetRetainerVentureRequest
import app.request.RetainerVentureRequest
import app.util.ListUtils
import app.venture.VentureItemUpdater
import androidx.activity.UtilityHelpers
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import com.quanefen.sight.dto.request.RetainerVentureCompleteRequest
import com.quanefen.sight.dto.response.RetainerVentureCompleteResponse
import com.quanefen.sight.dto.response.RetainerVentureResponse
import net.sqlcipher.database.SQLiteDatabase
import util001.framework.init.SharedConstants

class RetainerVenturePresenter(val ventureSummaryView: RefreshView) {

    /**
     * Holds the latest venture response; every success path, including VentureCompleteHandler,
     * overwrites it before calling refreshContent.
     */
    val ventureCache: VentureRepository = ListUtils.createVentureRepository()
    /**
     * Restore attempts since the last success. handleVentureError restores while it is at most 1,
     * so from 0 two restores happen (0→1, 1→2) and the third cache error is shown instead.
     */
    var retryCount = 0

    /**
     * onComplete runs only when the response is non-null; a null response still resets retryCount.
     */
    fun loadVentureStatus(retainerId: String, onComplete: (() -> Unit)?) {
        ventureSummaryView.setLoading(true)
        val provider = ItemProvider.getInstance()
        val token = SettingUtil.getAppLanguage()

        val onSuccess: (RetainerVentureResponse?) -> Unit = { response ->
            if (response != null) {
                ventureCache.save(response)
                ventureSummaryView.refreshContent()
                onComplete?.invoke()
            }
            retryCount = 0
        }

        // The DeferredAction carries the same retainerId and onComplete, and handleVentureError
        // invokes it only after a successful restore.
        val onFailure: (Exception) -> Unit = { e ->
            handleVentureError(e, retainerId, DeferredAction(this, retainerId, onComplete))
        }

        val requestData = BaseApiProvider.ApiRequestData(
            requestApi = GetRetainerVentureRequest(retainerId, token),
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = null,
            disablePresetErrorDialog = false,
            keepOverlay = false
        )
        provider.launchRequest(requestData)
    }

    /**
     * flag is sent as the third argument of RetainerVentureRequest; the success body is Void, so
     * only the callbacks and retryCount are touched.
     */
    fun requestVenture(
        retainerId: String,
        flag: Boolean,
        onSuccess: (() -> Unit)?,
        onFailure: (() -> Unit)?
    ) {
        ventureSummaryView.setLoading(true)
        val provider = ItemProvider.getInstance()

        val successHandler: (Void?) -> Unit = {
            onSuccess?.invoke()
            retryCount = 0
        }

        // The caller's onFailure runs before error handling, so it fires even when a restore and
        // retry will follow.
        val errorHandler: (Exception) -> Unit = { e ->
            onFailure?.invoke()
            handleVentureError(e, retainerId, RequestVentureAction(this, retainerId, onSuccess, onFailure, flag))
        }

        val requestData = BaseApiProvider.ApiRequestData(
            requestApi = RetainerVentureRequest(retainerId, null, flag),
            onSuccess = successHandler,
            onFailure = errorHandler,
            onCompleted = null,
            disablePresetErrorDialog = false,
            keepOverlay = false
        )
        provider.launchRequest(requestData)
    }

    /** The notice switch of the summary screen: sets the retainer's venture notice on or off. */
    fun reloadRetainerVenture(retainerId: String, enabled: Boolean, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) =
        requestVenture(retainerId, enabled, onSuccess, onFailure)

    /**
     * Uses fetchRetainerVenture directly rather than ApiRequestData, and hides loading on success
     * even when the response is null.
     */
    fun refreshVenture(retainerId: String) {
        ventureSummaryView.setLoading(true)
        val provider = ItemProvider.getInstance()
        val token = SettingUtil.getAppLanguage()

        val onSuccess: (RetainerVentureResponse?) -> Unit = { response ->
            if (response != null) {
                ventureCache.save(response)
                ventureSummaryView.refreshContent()
            }
            retryCount = 0
            ventureSummaryView.hideLoading()
        }

        val onError: (Exception) -> Unit = { e ->
            handleVentureError(e, retainerId, ReloadAction(this, retainerId))
        }

        provider.fetchRetainerVenture(retainerId, token, onSuccess, onError)
    }

    /**
     * value picks both the item category to load and, through hasFlag, the storage. Example: if
     * hasFlag(value) is true, only items stored in "crystal" with non-blank ids are sent with
     * storage "crystal"; otherwise every "bag" item is sent with storage "bag".
     */
    fun completeVenture(
        retainerId: String,
        value: Int,
        followupHandler: ((Int) -> Unit)?
    ) {
        ventureSummaryView.setLoading(true)
        val characterId = SightApplication.instance.getMyCharacterId()
        val items = SightRepository.loadItemsByCategory(value, characterId)

        var storage: String
        val itemIds: MutableList<String>
        var requestBody: RetainerVentureCompleteRequest?

        if (CharacterInventoryRepository.hasFlag(value)) {
            storage = "crystal"
            itemIds = ArrayList()
            for (item in items) {
                if ("crystal" != item.record.storage) continue
                // Blank ids are left out of the request
                val id = item.record.id!!
                if (id.isBlank()) continue
                itemIds.add(id)
            }
        } else {
            storage = "bag"
            itemIds = ArrayList()
            for (item in items) {
                if ("bag" != item.record.storage) continue
                // Bag items get no blank-id check, so every id of a bag item is sent as it is.
                itemIds.add(item.record.id)
            }
        }

        requestBody = RetainerVentureCompleteRequest(itemIds, storage)
        val provider = ItemProvider.getInstance()
        val token = SettingUtil.getAppLanguage()

        // The handler receives the same storage and id list that went into the request, and passes
        // them to each VentureItemUpdater.
        val onSuccess = VentureCompleteHandler(storage, itemIds, this, followupHandler)

        val onError: (Exception) -> Unit = { e ->
            handleVentureError(e, retainerId, DelayedLoadAction(this, retainerId, value, followupHandler))
        }

        // keepOverlay is true here, unlike loadVentureStatus and requestVenture.
        val requestData = BaseApiProvider.ApiRequestData(
            requestApi = CompleteVentureRequest(retainerId, token, requestBody),
            onSuccess = onSuccess,
            onFailure = onError,
            onCompleted = null,
            disablePresetErrorDialog = false,
            keepOverlay = true
        )
        provider.launchRequest(requestData)
    }

    /**
     * Success callback for completeVenture: stores each result item locally, then caches the
     * converted response, refreshes the view and passes the completed task id to followupHandler.
     */
    private class VentureCompleteHandler(
        private val storage: String,
        private val itemIdList: List<String>,
        private val presenter: RetainerVenturePresenter,
        private val followupHandler: ((Int) -> Unit)?
    ) : (RetainerVentureCompleteResponse?) -> Unit {

        override fun invoke(response: RetainerVentureCompleteResponse?) {
            if (response == null) {
                presenter.retryCount = 0
                return
            }

            // A fresh VentureItemUpdater is built for every result item, and the database instance
            // is looked up on each pass.
            for (item in response.ventureResultItem) {
                val context = SightApplication.instance.applicationContext
                val updater = VentureItemUpdater(item, storage, itemIdList)
                val db = AppDatabase.getInstance(context, "app.db")
                // Store the result item inside a transaction on the local database
                val result = if (db == null) {
                    null
                } else {
                    // The transaction opens with the main locking mode set to NORMAL;
                    // setTransactionSuccessful is reached only if updateItem returns normally, and
                    // the finally block ends the transaction either way, so a thrown exception
                    // leaves the item uncommitted.
                    val database: SQLiteDatabase = UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val updated = updater.updateItem(database)
                        database.setTransactionSuccessful()
                        updated
                    } finally {
                        database.endTransaction()
                    }
                }
                // updateItem's result is read as a Boolean success flag.
                val success = result!! as Boolean

                // A failed item shows a general error but the loop goes on, and the cache is still
                // saved afterwards.
                if (!success) {
                    presenter.ventureSummaryView.showErrorWithAction(SharedConstants.APP_ERROR_GENERAL, null)
                }
            }

            presenter.ventureCache.save(response.toRetainerVentureResponse())
            presenter.ventureSummaryView.refreshContent()
            followupHandler?.invoke(response.completedTask.taskId)
            presenter.retryCount = 0
        }
    }

    /**
     * Fetches the venture with GetRetainerVentureRequest like loadVentureStatus, but handles its
     * errors itself; onSuccess runs only for a non-null response.
     */
    fun restoreVenture(retainerId: String, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        ventureSummaryView.setLoading(true)
        val provider = ItemProvider.getInstance()
        val token = SettingUtil.getAppLanguage()

        val successHandlerVal: (RetainerVentureResponse?) -> Unit = { response ->
            if (response != null) {
                ventureCache.save(response)
                ventureSummaryView.refreshContent()
                onSuccess?.invoke()
            }
            retryCount = 0
            ventureSummaryView.hideLoading()
        }

        // Cache-restore errors go through handleVentureError with a RestoreAction; an
        // already-completed task shows that key with a RetryOpenTask action and calls onFailure;
        // any other error shows a retry dialog and hides loading.
        val errorHandlerVal: (Exception) -> Unit = { e ->
            val key = ErrorHandler.getErrorName(e)
            when (key) {
                "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE",
                "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE" -> {
                    val action = RestoreAction(this, retainerId, onSuccess, onFailure)
                    handleVentureError(e, retainerId, action)
                }
                "SERVER_ERROR_VENTURE_TASK_ALREADY_COMPLETED" -> {
                    val action2 = RetryOpenTask(this, retainerId)
                    ventureSummaryView.showErrorWithAction(key, action2)
                    onFailure?.invoke()
                }
                else -> {
                    val retry = RetryDialogTask(this, retainerId, onSuccess)
                    ventureSummaryView.showErrorWithRetry(e, retry)
                    ventureSummaryView.hideLoading()
                }
            }
        }

        // Unlike the other requests, this one passes true for both disablePresetErrorDialog and
        // keepOverlay.
        provider.launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = GetRetainerVentureRequest(retainerId, token),
                onSuccess = successHandlerVal,
                onFailure = errorHandlerVal,
                disablePresetErrorDialog = true,
                keepOverlay = true
            )
        )
    }

    /**
     * retainerId may be null; it is only read for the retainer-cache error.
     */
    private fun handleVentureError(error: Exception, retainerId: String?, retryAction: (() -> Unit)?) {
        val errorKey = ErrorHandler.getErrorName(error)
        val shouldRetry = listOf(
            "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE",
            "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE"
        ).contains(errorKey)
        // Any other error returns here without touching the view or retryCount.
        if (!shouldRetry) return

        // Example: with retryCount at 1 a restore is still sent and the count becomes 2; the next
        // cache error takes the else branch.
        if (retryCount <= 1) {
            val provider = ItemProvider.getInstance()
            val body = RestoreRetainerVentureRequest()
            // For the character-cache error the request body is sent without a retainerId set.
            if ("SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE" == errorKey) {
                body.retainerId = retainerId ?: ""
            }
            // On restore success the original retryAction runs.
            // ResetRetryAction receives this presenter on restore failure.
            val successHandler: (Void?) -> Unit = { retryAction?.invoke() }
            val errorHandler = ResetRetryAction(this)
            provider.restoreRetainerVenture(body, successHandler, errorHandler)
            // The count rises as soon as the restore is sent, not when it completes.
            retryCount++
        } else {
            // Once retries are used up the error is shown and loading hidden; retryCount stays
            // above 1 until a success handler resets it.
            ventureSummaryView.showError(error)
            ventureSummaryView.hideLoading()
        }
    }
}
