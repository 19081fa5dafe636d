/*
 * Provides one shared TaskManager that sends character-profile requests through the launchRequest
 * machinery it inherits from BaseApiProvider.
 */
package app.request

import app.dto2.EntryData
import com.quanefen.sight.SightApplication

/**
 * Address book requests.
 */
class TaskManager : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: TaskManager? = null

        /**
         * Double-checked locking: the volatile field makes a new instance visible to other
         * threads, and the second null check inside synchronized stops two threads from each
         * creating one.
         */
        fun getInstance(): TaskManager
                = instance ?: synchronized(this) { instance ?: TaskManager().also { instance = it } }
    }

    /**
     * Loads the profile of one character (the one a profile sheet shows).
     */
    fun fetchCharacter(
        cid: String,
        onSuccess: ((EntryData?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        // Both callbacks may be null, and disablePresetErrorDialog is set to true for this
        // request.
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.characterAppDataService.getCharacterProfile(headers, cid)
            },
            onSuccess = onSuccess,
            onFailure = onFailure,
            disablePresetErrorDialog = true
        ))
    }
}
