package app.dto

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "t_firestorechat_reactions")
class FirestoreChatReactionDto {
  /**
   * cid alone is the key, so there is one reaction row per cid across all messages.
   */
  @PrimaryKey
  @ColumnInfo(name = "cid")
  lateinit var cid: String

  @ColumnInfo(name = "timestamp")
  var timestamp: Long = 0


  /**
   * Reading any lateinit field before assignment throws.
   */
  @ColumnInfo(name = "message_uuid", index = true)
  lateinit var messageUUID: String

  @ColumnInfo(name = "my_cid")
  lateinit var myCID: String

  @ColumnInfo(name = "emoji_tag")
  lateinit var emojiTag: String

  @ColumnInfo(name = "display_order")
  var displayOrder: Int = 0
}
