package app.presenter

import com.quanefen.sight.dto.response.WalletResponse

/**
 * The home screen's wallet success callback. PaymentProvider.getWallet has already published the
 * role, kupo nuts and coins to the shared state the home screen reads, so nothing is left to do.
 */
object WalletSuccessCallback : (WalletResponse?) -> Unit {
    override fun invoke(response: WalletResponse?) {}
}

typealias ReviewCompleteListener = WalletSuccessCallback
