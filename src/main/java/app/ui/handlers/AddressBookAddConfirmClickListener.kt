/*
 * Confirm button of the add dialogs: mode 0 adds the character to the block list, any other mode
 * adds it to the favourites; the owner screen does the add and is handed onComplete.
 */
package app.ui.handlers

import android.view.View
import app.dto.AddressBookCharacterDto

class AddressBookAddConfirmClickListener(
    private val owner: AddressBookBaseFragment,
    private val target: AddressBookCharacterDto,
    private val onComplete: (() -> Unit)?,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                owner.addToBlockList(target, onComplete)
            }
            else -> {
                owner.addToFavorites(target, onComplete)
            }
        }
    }
}
