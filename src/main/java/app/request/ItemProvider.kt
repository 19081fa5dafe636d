/*
 * Gives one shared instance that starts item, account, retainer-venture and online-status requests
 * by packing a request function and callbacks into ApiRequestData for launchRequest. Most methods
 * pass the caller's callbacks straight through. fetchItemList and postOnlineStatus instead wrap
 * onSuccess in a handler. syncRetainers replaces the success step with its own, which writes into
 * RetainerRepository. Each request function receives a string map from launchRequest, and
 * restoreRetainerVenture's inline lambda forwards it as headers.
 */
package app.request

import app.db.repo.RetainerRepository
import app.dto2.AccountInfo
import app.dto2.ItemListDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import com.quanefen.sight.dto.response.RetainerVentureResponse

class ItemProvider : BaseApiProvider() {
    companion object {
        /**
         * Volatile, so a thread reading instance outside the lock sees a fully published object.
         */
        @Volatile
        private var instance: ItemProvider? = null
        /**
         * Double-checked: once instance is set, the fast path skips the lock. The second check
         * inside synchronized stops two threads that both saw null from creating two providers.
         */
        fun getInstance(): ItemProvider
                = instance ?: synchronized(this) { instance ?: ItemProvider().also { instance = it } }
    }

    /**
     * No failure callback is given and the preset error dialog stays on; retryPolicy is handed
     * over as the completion callback.
     */
    fun postOnlineStatus(onlineStatus: Int = 0,
                         onSuccess: ((response: Void?) -> Unit)? = null,
                         retryPolicy: (() -> Unit)? = null) {
        // The same status goes to the request and to the handler wrapping onSuccess, so both see
        // the value that was sent.
        launchRequest(ApiRequestData(
            requestApi = PostOnlineStatusSettingRequest(onlineStatus),
            onSuccess = VisibleOnlineStatusHandler(onlineStatus, onSuccess),
            onCompleted = retryPolicy,
            disablePresetErrorDialog = false
        ))
    }

    /**
     * Loads the character's items. StoreCharacterStatusHandler keeps them before onSuccess runs.
     */
    fun fetchItemList(
        onSuccess: ((ItemListDto?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        // Unlike fetchRetainerItems, the success slot gets the wrapping handler rather than the
        // caller's callback.
        launchRequest(ApiRequestData(
            requestApi = CharacterItemsRequest(),
            onSuccess = StoreCharacterStatusHandler(onSuccess),
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /**
     * Loads one retainer's items.
     */
    fun fetchRetainerItems(
        retainerId: String,
        onSuccess: ((ItemListDto?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        // retainerId is fixed into the request object; only the map from launchRequest varies per
        // call.
        launchRequest(ApiRequestData(
            requestApi = RetainerItemsRequest(retainerId),
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /**
     * Loads the character's account state: its worlds, whether the bag may be read, and an error
     * code when the game refuses.
     */
    fun fetchAccountInfo(
        onSuccess: ((AccountInfo?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        launchRequest(ApiRequestData(
            requestApi = CharacterWorldsRequest(),
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /**
     * One retainer's venture state, with task names in the given language.
     */
    fun fetchRetainerVenture(
        retainerId: String,
        locale: String,
        onSuccess: ((RetainerVentureResponse?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        // No onCompleted is passed here, so only the success and failure callbacks reach
        // launchRequest.
        launchRequest(ApiRequestData(
            requestApi = GetRetainerVentureRequest(retainerId, locale),
            onSuccess = onSuccess,
            onFailure = onFailure,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /**
     * Asks the server to rebuild its venture cache of the character, or of one retainer when the
     * body names it.
     */
    fun restoreRetainerVenture(
        body: RestoreRetainerVentureRequest,
        onSuccess: ((Void?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        // The lambda captures body and forwards the map as headers. The preset dialog is disabled
        // whatever the caller wants, so onFailure is the caller's way to hear of errors.
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.itemService.restoreRetainerVenture(headers, body)
            },
            onSuccess = onSuccess,
            onFailure = onFailure,
            disablePresetErrorDialog = true
        ))
    }

    /**
     * Refreshes the stored retainer list from the server's venture list; the listeners run as the
     * request's failure and completion callbacks.
     */
    fun syncRetainers(
        errorListener: ((Exception) -> Unit)? = null,
        completeListener: (() -> Unit)? = null,
        isShowOverlayOnLoading: Boolean = false
    ) {
        // The language is read when the call starts. A null response leaves the stored retainers
        // untouched; otherwise the converted list replaces them. The overlay flag is passed on as
        // keepOverlay.
        launchRequest(ApiRequestData(
            requestApi = RetainerVentureListRequest(locale = SettingUtil.getAppLanguage()),
            onSuccess = { response -> response?.let { RetainerRepository.replaceRetainers(it.convertToRetainerListDto()) } },
            onFailure = errorListener,
            onCompleted = completeListener,
            keepOverlay = isShowOverlayOnLoading
        ))
    }
}
