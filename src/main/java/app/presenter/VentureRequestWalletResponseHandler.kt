/*
 * Passes each received wallet to the presenter's view for display.
 */
package app.presenter

import com.quanefen.sight.dto.response.WalletResponse

/**
 * ウォレット取得後に、Viewにデータを反映する。
 */
internal class VentureRequestWalletResponseHandler(
    private val presenter: VentureRequestPresenter
) : (WalletResponse?) -> Unit {

    override fun invoke(response: WalletResponse?) {
        // On a null response nothing is called, so the view is left as it was.
        response?.let {
            presenter.view.showWallet(it)
        }
    }
}
