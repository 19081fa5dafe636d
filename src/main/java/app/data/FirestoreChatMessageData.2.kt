package app.data

import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatReactionDto

/**
 * Reactions default to an empty list, never null.
 */
data class FirestoreChatMessageData(
    var message:FirestoreChatMessageDto = FirestoreChatMessageDto(),
    var reactions:List<FirestoreChatReactionDto> = emptyList()
)
