/*
 * Shows a favorites response on the presenter's skill view, binding item info before display. It
 * then loads the page with the two stored values. A null response is dropped.
 */
package app.presenter

import app.chatlog.MarketFavoriteUtils
import com.quanefen.sight.dto.response.MarketFavoriteResponse

class MarketFavoritesHandler(
    private val owner: MarketPresenter,
    private val newProgressBar: Int,
    private val topInset: Int
) : (MarketFavoriteResponse?) -> Unit {
    override fun invoke(data: MarketFavoriteResponse?) {
        val response = data ?: return
        val holders = owner.skillView
        val updatedAt = response.updatedAt
        val items = response.items
        MarketFavoriteUtils.bindItemInfo(items)
        holders.showItems(updatedAt, items, true)
        holders.loadPage(newProgressBar, topInset)
    }
}
