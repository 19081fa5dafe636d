/*
 * Shows market item check times: a non-null response's times are saved to MarketItemCheckStore and
 * then shown, and a null response shows the times saved earlier.
 */
package app.presenter

import app.db.repo.MarketItemCheckStore
import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse

class MarketFavoriteNotificationHandler(private val presenter: ItemBagSelectionPresenter):
    (MarketFavoriteNotificationResponse?) -> Unit {
    override fun invoke(t: MarketFavoriteNotificationResponse?) {
        t ?: return presenter.itemBagSelectionView.showMarketItemCheckTimes(MarketItemCheckStore.readMarketItemCheckTimes())
        MarketItemCheckStore.saveMarketItemCheckTimes(t.marketItemCheckTimes)
        presenter.itemBagSelectionView.showMarketItemCheckTimes(t.marketItemCheckTimes)
    }
}
