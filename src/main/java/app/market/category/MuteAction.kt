package app.market.category

import android.view.View
import com.quanefen.sight.SightApplication
import util001.framework.init.TextConstants

/**
 * The gil transfer button: hands the two wallets in the direction chosen (from, to), the amount
 * entered, whether gil may move now and the base retainer's market total (listings plus sales) to
 * the screen's listener.
 */
class MuteAction(
    private val fragment: CurrencyTransferFragment,
    private val fee: Long,
    private val totalPrice: Long
) : View.OnClickListener {
    override fun onClick(view: View) {
        val text = fragment.gilInput?.getText()
        val gil = if (text.isNullOrEmpty()) TextConstants.DEFAULT_AMOUNT.toInt() else text.toInt()
        fragment.listener?.onTransferChanged(
            fragment.baseWallet,
            fragment.targetWallet,
            gil,
            SightApplication.isTransferEnabled(),
            totalPrice + fee
        )
    }
}
