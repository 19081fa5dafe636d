package app.request

import com.quanefen.sight.SightApplication

/**
 * No state of its own; only the passed headers reach the service.
 */
class GetFirebaseAuthTokenRequest : suspend (Map<String, String>) -> Any {
    override suspend fun invoke(headers: Map<String, String>): Any {
        return SightApplication.instance.firebaseService.getFirebaseAuthToken(headers)
    }
}
