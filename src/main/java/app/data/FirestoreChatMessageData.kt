/*
 * Pairs one t_firestorechat_messages row with each reaction row whose message_uuid equals its
 * uuid, so Room returns them as one result.
 */
package app.data

import androidx.room.Embedded
import androidx.room.Relation
import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatReactionDto

data class FirestoreChatMessageData(
  @Embedded
  var message: FirestoreChatMessageDto = FirestoreChatMessageDto(),

  @Relation(
    parentColumn = "uuid",
    entityColumn = "message_uuid"
  )
  var reactions: List<FirestoreChatReactionDto> = emptyList()
)
