package app.listener

import chatlog.CoinRecord
import app.chatlog.PurchaseItem
import com.quanefen.sight.dto.response.MoogleCoins

interface CoinsView : BaseView {
    /**
     * Same signature as ListView2.showItems.
     */
    fun showItems(items: List<PurchaseItem>)

    fun showCoinRecords(records: List<CoinRecord>)

    fun setCoinCount(count: Int)

    fun showCoins(coins: MoogleCoins)
}
