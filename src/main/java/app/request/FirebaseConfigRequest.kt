package app.request

import com.quanefen.sight.SightApplication

/**
 * Request wrapper that retrieves Firebase configuration values.
 */
class FirebaseConfigRequest(
    private val appId: String,
    private val apiKey: String
) {
    /**
     * Perform the request and return the service result.
     */
    suspend fun fetch(requestMap: Map<*, *>) = SightApplication.instance.firebaseService.getFirebaseConfig(requestMap, appId, apiKey)
}
