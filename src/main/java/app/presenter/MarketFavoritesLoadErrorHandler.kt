/*
 * Handles a failed favourites load: it shows the error with a callback built from the same message
 * and flags, then clears the refresh indicator on a retry, or loading state 1 otherwise.
 */
package app.presenter

import animation.ErrorHandler
import util001.framework.init.SharedConstants

class MarketFavoritesLoadErrorHandler(private val presenter: ItemBagSelectionPresenter,
                           private val message: String,
                           private val retry: Boolean,
                           private val showError: Boolean
): (Exception) -> Unit {
    override fun invoke(e: Exception) {
        val userId = presenter.userId
        val itemBagSelectionView = presenter.itemBagSelectionView
        // userId stays 0 until a load has shown favourites, so a failure before that gets a
        // message dialog instead of the request error view.
        if (userId == 0L) {
            val key = ErrorHandler.getErrorName(e)
            // Offline and timeout errors take the Invaild text; every other error takes the Failed
            // text.
            val eventText = if (key !in listOf(
                    SharedConstants.APP_ERROR_OFFLINE, SharedConstants.APP_ERROR_TIMEOUT
                )
            ) {
                "App_Common_Network_Failed"
            } else {
                "App_Common_Network_Invaild"
            }
            itemBagSelectionView.showMessageDialog(
                1,
                eventText,
                ScheduleToggleCallback(presenter, message, showError, retry)
            )
        } else {
            itemBagSelectionView.showRequestError(
                e,
                DeferredLoad(presenter, message, showError, retry)
            )
        }

        if (retry) {
            itemBagSelectionView.stopRefreshing()
        } else {
            itemBagSelectionView.updateLoadingState(1, false)
        }
    }
}
