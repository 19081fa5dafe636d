package app.ui.handlers

import android.view.View
import app.dto2.CategoryFilter
import app.key.ItemInfo
import app.market.category.ItemMarketListingFragment
import com.quanefen.sight.view.ItemMarketListingActivity

/**
 * Submit of the favourite dialog: action 0 adds and 1 changes the favourite with the entered
 * price and switches, 2 deletes it. The answer arrives in onFavoriteUpdated.
 */
class FavoriteConfirmAction(
    private val activity: ItemMarketListingActivity,
    private val action: Int,
    private val favoriteEntry: CategoryFilter?,
    private val itemInfo: ItemInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val presenter = activity.listingPresenter ?: return
        val itemId = itemInfo.catalogId ?: activity.itemId
        (activity.fragments[0] as ItemMarketListingFragment?)?.setLoading(true)
        if (action == 2) {
            presenter.loadFavoriteItems(favoriteEntry?.id ?: itemId, activity.myCharacterId)
        } else {
            // An empty or unreadable price means no target price.
            val price = activity.favoriteText.toIntOrNull() ?: 0
            val hq = if (activity.favoriteEditing) 1 else 0
            presenter.syncFavorites(itemId, price, hq, activity.myCharacterId, activity.favoriteSaving)
        }
    }
}
