package app.presenter

import animation.ActionCallback

/**
 * Favorites reload after either success or failure. A cancel leaves the current list as it is.
 */
class ActionCallback2(val target: ItemMarketListingPresenter,
                      val requestCode: Int,
                      val key: String
                      ): ActionCallback {
    override fun onFailure() {
        target.loadFavoriteItems(requestCode, key)
    }

    override fun onCancel() {}

    override fun onSuccess() {
        target.loadFavoriteItems(requestCode, key)
    }
}
