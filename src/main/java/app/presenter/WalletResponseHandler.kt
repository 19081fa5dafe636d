/*
 * Passes a wallet response to the presenter's view so point information is shown; a null response
 * leaves the view untouched.
 */
package app.presenter

import com.quanefen.sight.dto.response.WalletResponse

class WalletResponseHandler(private val owner : PointExpirationPresenter) : (WalletResponse?) -> Unit {
    override fun invoke(response : WalletResponse?) {
        if (response == null) return
        // ポイント情報を画面へ反映
        owner.view.showWallet(response)
    }
}
