/*
 * Wraps the Firebase auth token call as a suspend function of the headers and returns the raw
 * Retrofit response.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FirebaseAuthTokenResponse
import retrofit2.Response

class GetFirebaseAuthTokenRequest : suspend (Map<String, String>) -> Response<FirebaseAuthTokenResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<FirebaseAuthTokenResponse> {
        return SightApplication.instance.firebaseService.getFirebaseAuthToken(headers)
    }
}
