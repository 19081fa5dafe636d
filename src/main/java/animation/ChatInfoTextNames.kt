package animation

import app.dto.AddressBookCharacterDto
import app.dto.FirestoreChatMessageDto

/** The chat info texts (ChatInfoText.kt) under the name the message log calls them by. */
object ChatInfoText {
    fun getChatInfoText(chatMessage: FirestoreChatMessageDto, bookCharacter: AddressBookCharacterDto?): String =
        animation.getChatInfoText(chatMessage, bookCharacter)

    fun getChatGroupLogText(subType: String, data: List<String>): String = animation.getChatGroupLogText(subType, data)
}
