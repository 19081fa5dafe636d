package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.LoginRequest as LoginBody
import retrofit2.Response

/**
 * Signs the device in with the token the sign-in page handed over.
 */
class LoginRequest(
    private val token: String,
    private val requestId: String,
    private val uid: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.loginService.login(headers, LoginBody.Login(token, requestId, uid))
}
