/*
 * Handles a market favorites response: it ignores null, binds item info, shows the items with
 * their update date, then moves the view to page 2 at the stored position.
 */
package app.presenter

import app.chatlog.MarketFavoriteUtils
import com.quanefen.sight.dto.response.MarketFavoriteResponse

class FavoriteResponseHandler(private val owner : MarketPresenter, private val position : Int) : (MarketFavoriteResponse?) -> Unit {
    override fun invoke(resp : MarketFavoriteResponse?) {
        if (resp == null) return
        // アイテム情報をバインド
        val date = resp.updatedAt
        val items = resp.items
        MarketFavoriteUtils.bindItemInfo(items)
        owner.view.showFavorites(date, items, true)
        owner.view.moveToPage(2, position)
    }
}
