package app.request

import app.dto2.ItemListDto

class ItemProvider : BaseApiProvider() {
    companion object {
        private var instance: ItemProvider? = null
        fun getInstance(): ItemProvider
                = instance ?: synchronized(this) { instance ?: ItemProvider().also { instance = it } }
    }

    fun postOnlineStatus(onlineStatus: Int = 0,
                         onSuccess: ((response: Void?) -> Unit)? = null,
                         retryPolicy: (() -> Unit)? = null) {
        // The same onlineStatus goes to the request and its success handler; retryPolicy serves as
        // the completion callback.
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
    fun request(onSuccess: ((ItemListDto?) -> Unit)? = null) {
        launchRequest(ApiRequestData(
            requestApi = CharacterItemsRequest(),
            onSuccess = StoreCharacterStatusHandler(onSuccess)
        ))
    }
}
