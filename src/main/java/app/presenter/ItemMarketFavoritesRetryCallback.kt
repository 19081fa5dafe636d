/*
 * Error dialog callback: positive and neutral both reload the favourite items with the stored
 * request code and key, and negative does nothing.
 */
package app.presenter

import animation.ActionCallback

class ItemMarketFavoritesRetryCallback(val target: ItemMarketListingPresenter,
                      val requestCode: Int,
                      val key: String
                      ): ActionCallback {
    override fun onPositive() {
        target.loadFavoriteItems(requestCode, key)
    }

    override fun onNegative() {}

    override fun onNeutral() {
        target.loadFavoriteItems(requestCode, key)
    }
}
