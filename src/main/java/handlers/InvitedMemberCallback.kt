package handlers

import app.dto.AddressBookCharacterDto
import app.ui.adapter.InvitedMembersAdapter

/** The invited members of the group answer screen are listed only; a tap does nothing. */
class InvitedMemberCallback : InvitedMembersAdapter.CharacterCallback {
    override fun onCharacterSelected(character: AddressBookCharacterDto) {}
}
