package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.LoginRequest

class RegisterFcmTokenRequest(
    private val fcmToken: String
) {

    suspend operator fun invoke(headers: Map<String, String>): Any? {
        val service = SightApplication.instance.loginService
        // The raw token string is wrapped in the request body the login service expects.
        val token = LoginRequest.RegisterFcmToken(fcmToken)
        return service.registerFcmToken(headers, token);
    }
}
