package app.request

import app.db.repo.MarketFavoriteRepository
import com.quanefen.sight.dto.response.MarketFavoriteResponse

/**
 * Persist favorite data then forward callback.
 */
class MarketFavoriteCallback(
    private val callback: ((MarketFavoriteResponse?) -> Unit)?
) : (MarketFavoriteResponse?) -> Unit {
    override fun invoke(response: MarketFavoriteResponse?) {
        // A null response skips saving but is still forwarded, so the callback runs after any
        // save.
        if (response != null) {
            // Save the items together with their update time before forwarding.
            MarketFavoriteRepository.save(response.items, response.updatedAt)
        }
        callback?.invoke(response)
    }
}
