package app.request

import app.dto2.AccountInfo
import com.quanefen.sight.SightApplication

/**
 * Address book requests.
 */
class TaskManager : BaseApiProvider() {
    companion object {
        private var instance: TaskManager? = null

        fun getInstance(): TaskManager
                = instance ?: synchronized(this) { instance ?: TaskManager().also { instance = it } }
    }

    /**
     * Loads the profile of one character in the address book.
     */
    fun fetchCharacter(
        cid: String,
        onSuccess: ((AccountInfo?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.addressBookService.getCharacter(headers, cid)
            },
            onSuccess = onSuccess,
            onFailure = onFailure,
            disablePresetErrorDialog = true
        ))
    }
}
