package app.listener

import animation.ActionCallback
import app.dto2.InventoryBags
import app.presenter.ShowOverlayListener
import java.util.ArrayList

/**
 * The item possession screen as its presenter (StorageListPresenter) drives it. The screen keeps a
 * loading dialog open while the storages are fetched (the backend variant while the game is still
 * sending the bag) and shows the per-storage totals once they are built.
 */
interface ItemPossessionView : BaseView {
    fun showLoadingDialog(backend: Boolean)

    /** The signed-in character changed while the screen was open. */
    fun showWorldMismatchDialog()

    fun resetLoadingFlags()

    fun onError(error: Throwable, callback: ActionCallback?)

    /** Closes the loading dialog and clears the loading flags. */
    fun cancelDialog()

    fun resetLaunchFlag()

    fun updateTotals(entries: ArrayList<InventoryBags.StorageEntry>)

    /** The character is logged in to the game: asks whether to log it out. */
    fun showLoginKickConfirm()

    fun showContent()

    // The presenter's names for the calls above.
    fun showItems(entries: ArrayList<InventoryBags.StorageEntry>) = updateTotals(entries)

    fun showPlayingGameError() = showLoginKickConfirm()

    fun showServiceError(err: Throwable, onAction: ActionCallback?) = onError(err, onAction)

    fun clearItems() = showWorldMismatchDialog()

    fun onFetchFinished() = resetLoadingFlags()

    fun hideProgress() = cancelDialog()

    fun onRequestSuccess() = showContent()

    fun onRetainerRequested() = cancelDialog()

    fun setLoading(loading: Boolean) = if (loading) showLoadingDialog(false) else cancelDialog()

    /** The error with the overlay's answers: OK dismisses it, cancel fetches again. */
    fun showError(error: Throwable, listener: ShowOverlayListener) = onError(error, object : ActionCallback {
        override fun onPositive() = listener.onDismiss()
        override fun onNegative() = listener.onCancel()
        override fun onNeutral() = listener.onDismiss()
    })
}
