package app.ui.adapter

import android.view.View
import app.dto.AddressBookCharacterDto
import app.market.category.CharacterImageOwner

/** A tap on a character row opens the character's profile sheet (kind 0, the only one used). */
class ProfileFragment(
    private val character: AddressBookCharacterDto,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> CharacterImageOwner.CharacterSettingsStore.show(character)
        }
    }
}
