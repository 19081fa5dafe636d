package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.realm.FirebaseConfigRealmObject
import retrofit2.Response

/**
 * Request wrapper that retrieves Firebase configuration values.
 */
class FirebaseConfigRequest(
    private val appId: String,
    private val apiKey: String
) : suspend (Map<String, String>) -> Response<FirebaseConfigRealmObject> {
    /**
     * Perform the request and return the service result.
     */
    override suspend fun invoke(requestMap: Map<String, String>): Response<FirebaseConfigRealmObject> = SightApplication.instance.firebaseService.getFirebaseConfig(requestMap, appId, apiKey)
}
