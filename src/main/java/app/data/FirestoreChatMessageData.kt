package app.data

import androidx.room.Embedded
import androidx.room.Relation
import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatReactionDto

class FirestoreChatMessageData {
  @Embedded
  lateinit var message: FirestoreChatMessageDto

  /**
   * Reactions are matched by uuid alone, not by rid or my_cid.
   */
  @Relation(
    parentColumn = "uuid",
    entityColumn = "message_uuid"
  )
  lateinit var reactions: ArrayList<FirestoreChatReactionDto>
}
