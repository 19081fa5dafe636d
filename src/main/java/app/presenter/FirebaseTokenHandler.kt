package app.presenter

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirebaseAuthTokenResponse
import util001.framework.init.SharedConstants

class FirebaseTokenHandler(private val owner: StartupPresenter) : (FirebaseAuthTokenResponse?) -> Unit {
    override fun invoke(response: FirebaseAuthTokenResponse?) {
        // With no new token, a stored non-empty token still allows a refresh. Only when none is
        // stored is the SharedConstants.APP_ERROR_GENERAL dialog shown.
        if (response == null) {
            val token = SettingUtil.getStringOrDefault("firebase_auth_token", null)
            if (token == null || token.isEmpty()) {
                owner.view.showErrorDialog(SharedConstants.APP_ERROR_GENERAL, null)
            } else {
                owner.refresh()
            }
        } else {
            // The new token is saved before refresh runs.
            SettingUtil.saveString("firebase_auth_token", response.token)
            owner.refresh()
        }
    }
}
