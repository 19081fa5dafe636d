/*
 * Unblocks the block-list activity's selected characters on click by sending their ids to the view
 * model, then closes the progress dialog whether the removal succeeds or fails. On failure, the
 * error is shown together with a ViewClickForwarder holding this listener and the clicked view.
 */
package app.ui.handlers

import android.view.View
import app.blocklist.AddressBookViewModel
import com.quanefen.sight.view.BlockListActivity

class BlockListClickListener(val activity: BlockListActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val a = activity
        val list = ArrayList<String>()

        // Only each selected character's cid is sent; an empty selection still calls removeBlocks
        // with an empty list.
        for (value in a.selectedCharacters) {
            list.add(value.cid)
        }

        a.showMessageRes(-1, true)
        a.viewModel.removeBlocks(
            list,
            ReloadAction(a),
            BlockErrorHandler(a, this, view)
        )
    }

    companion object {
        class BlockErrorHandler(
            val activity: BlockListActivity,
            val listener: BlockListClickListener,
            val view: View
        ) : (Throwable) -> Unit {
            override fun invoke(p1: Throwable) {
                activity.dismissProgressDialog()
                activity.showError(p1, ViewClickForwarder(listener, view))
            }
        }

        class ReloadAction(val activity: BlockListActivity) : () -> Unit {
            override fun invoke() {
                activity.dismissProgressDialog()
            }

        }
    }
}
