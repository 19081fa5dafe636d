/*
 * Handles a token registration response. It stores 1.0 under the terms-of-service version key,
 * then opens certification, character choice or the registered screen on the presenter's view by
 * matching the response action string.
 */
package app.presenter

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.RegisterTokenActionStatus
import com.quanefen.sight.dto.response.RegisterTokenResponse

class RegisterTokenResultHandler(
    private val termsOfServicePresenter: TermsOfServicePresenter
) : (RegisterTokenResponse) -> Unit {

    override fun invoke(response: RegisterTokenResponse) {
        SettingUtil.getPreferences().edit()
            .putFloat("version_terms_of_service", 1.0f)
            .apply()

        // An action matching none of the three leaves the screen unchanged.
        when (response.action) {
            RegisterTokenActionStatus.CisCert.string -> termsOfServicePresenter.termsOfServiceView.showCertification()
            RegisterTokenActionStatus.CharacterChoice.string -> termsOfServicePresenter.termsOfServiceView.showCharacterChoice()
            RegisterTokenActionStatus.Registered.string -> termsOfServicePresenter.termsOfServiceView.showRegistered()
        }
    }
}
