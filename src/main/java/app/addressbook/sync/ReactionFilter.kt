package app.addressbook.sync

import app.data.FirestoreChatMessageData
import app.dto.FirestoreChatReactionDto

/**
 * The message's reactions as stored for the character it was read for (the Room relation matches
 * reactions by uuid alone, so rows kept for other characters come along).
 */
fun FirestoreChatMessageData.filterByCurrentUser(): List<FirestoreChatReactionDto> =
    reactions.filter { it.myCID == message.myCID }
