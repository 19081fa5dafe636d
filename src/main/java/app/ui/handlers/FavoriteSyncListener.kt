/*
 * Collects the cid of every favorite on the activity and hands them to the view model for syncing.
 * Progress is shown first and dismissed whether the sync succeeds or fails.
 */
package app.ui.handlers

import android.view.View
import app.blocklist.AddressBookViewModel
import com.quanefen.sight.view.FavoriteListActivity

class FavoriteSyncListener(
    private val activity: FavoriteListActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Built on each click, so the list matches the favorites at the moment of the tap.
        val cids = ArrayList<String>().also { list ->
            activity.favorites.forEach { list.add(it.cid) }
        }
        activity.showMessageRes(-1, true)
        activity.viewModel.syncFavorites(
            cids,
            { activity.dismissProgressDialog() },
            { error: Throwable ->
                activity.dismissProgressDialog()
                // The error display also receives this listener and the clicked view.
                activity.showError(error, DeferredClickAction(this, view))
            }
        )
    }
}
