package app.ui.handlers

import android.view.View
import app.dto.AddressBookCharacterDto

/**
 * Confirm button of the remove dialogs: mode 1 takes the character off the favourites, any other
 * mode off the block list. onComplete runs after a successful removal.
 */
class AddressBookRemoveConfirmClickListener(
    private val owner: AddressBookBaseFragment,
    private val target: AddressBookCharacterDto,
    private val onComplete: (() -> Unit)?,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            1 -> {
                val presenter = owner.getPresenter() ?: return
                presenter.syncFavorites(
                    listOf(target.cid),
                    FavoriteRemoveAction(owner, target, onComplete),
                    ThrowableHandler(owner, target)
                )
            }
            else -> owner.removeFromBlockList(target, onComplete)
        }
    }
}
