/*
 * Turns an FCM token into a login-service registration call that runs only once the caller
 * provides request headers.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.LoginRequest
import retrofit2.Response

class RegisterFcmTokenRequest(
    private val fcmToken: String
) : suspend (Map<String, String>) -> Response<Void> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void> {
        val service = SightApplication.instance.loginService
        // The raw token string is wrapped in the request object the service expects.
        val token = LoginRequest.RegisterFcmToken(fcmToken)
        return service.registerFcmToken(headers, token);
    }
}
