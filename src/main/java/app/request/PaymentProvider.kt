/*
 * Gives one shared instance that starts payment requests through launchRequest: login bonus, birth
 * date, wallet, CESA limits and transaction resume. Most methods forward their callbacks
 * unchanged. getWallet first copies wallet values into the application's login role, the stored
 * character and AddressBookState, and only then calls the caller's onSuccess.
 */
package app.request

import app.dto2.BirthDatesResponse
import param.AddressBookState
import app.dto2.AgeVerification
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginBonusResponse
import com.quanefen.sight.dto.response.WalletResponse

class PaymentProvider : BaseApiProvider() {
    companion object {
        /**
         * Volatile, so the unlocked read in getInstance sees a fully built provider.
         */
        @Volatile
        private var instance: PaymentProvider? = null
        /**
         * The second null check inside the lock keeps racing first callers to one instance.
         */
        fun getInstance(): PaymentProvider
                = instance ?: synchronized(this) { instance ?: PaymentProvider().also { instance = it } }
    }

    /**
     * The preset error dialog is always disabled here, whatever the caller passes.
     */
    fun acquireLoginBonus(onSuccess: ((loginBonusResponse: LoginBonusResponse?) -> Unit)? = null,
                          onFailure: ((Exception) -> Unit)? = null,
                          onCompleted: (() -> Unit)? = null) {
        launchRequest(ApiRequestData(
            requestApi = ::AcquireLoginBonusRequest,
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = true
        ))
    }

    /**
     * disablePresetErrorDialog has no default, so each caller must choose; onSuccess expects a
     * non-null AgeVerification.
     */
    fun getBirthDate(onSuccess: ((response: AgeVerification) -> Unit)? = null,
                     onFailure: ((Exception) -> Unit)? = null,
                     onCompleted: (() -> Unit)? = null,
                     disablePresetErrorDialog: Boolean) {
        launchRequest(ApiRequestData(
            requestApi = ::GetBirthDateRequest,
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    fun getWallet(onSuccess: ((response: WalletResponse?) -> Unit)? = null,
                  onFailure: ((Exception) -> Unit)? = null,
                  onCompleted: (() -> Unit)? = null,
                  disablePresetErrorDialog: Boolean = false) {
        // The success lambda updates shared state only for a non-null response, but it calls
        // onSuccess in both cases, null included.
        launchRequest(ApiRequestData(
            requestApi = ::GetWalletRequest,
            onSuccess = { response ->
                if (response != null) {
                    SightApplication.instance.apply {
                        // A role change is written both in memory and to the stored character
                        // under the key "app_character". If no character is stored, only
                        // loginRoleId changes.
                        if (response.accountRole != loginRoleId) {
                            loginRoleId = response.accountRole
                            SettingUtil.getAppCharacter()?.let {
                                it.accountRole = response.accountRole
                                SettingUtil.saveObject(it, "app_character")
                            }
                        }
                        // Lazily create the shared state before publishing the wallet values
                        if (AddressBookState.instance == null) {
                            AddressBookState.instance = AddressBookState()
                        }
                        AddressBookState.instance!!.apply {
                            // level receives accountRole, the same value compared above.
                            level.update(response.accountRole)
                            // rank holds how many kupoNuts entries exist, not their values; count
                            // takes the maximum number.
                            rank.update(response.kupoNuts.size)
                            count.update(response.maxKupoNutsNum)
                            // The coin total is free plus paid: for example, 30 free and 120 paid
                            // give 150.
                            mogCoins.update(response.mogCoins.let {
                                it.free + it.paid
                            })
                        }
                    }
                }
                onSuccess?.invoke(response)
            },
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /** The spending limits by age (CESA), with the time they were last changed. */
    fun getCesaLimits(onSuccess: ((response: BirthDatesResponse?) -> Unit)? = null,
                      onFailure: ((Exception) -> Unit)? = null,
                      onCompleted: (() -> Unit)? = null) {
        // disablePresetErrorDialog is left out, so the ApiRequestData default applies.
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> -> SightApplication.instance.paymentService.getCesaLimits(headers) },
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted
        ))
    }

    /**
     * As in getBirthDate, the dialog flag has no default and must be passed explicitly.
     */
    fun resumeTransaction(onSuccess: ((response: Void?) -> Unit)? = null,
                     onFailure: ((Exception) -> Unit)? = null,
                     onCompleted: (() -> Unit)? = null,
                     disablePresetErrorDialog: Boolean) {
        launchRequest(ApiRequestData(
            requestApi = ::ResumeTransactionRequest,
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }
}
