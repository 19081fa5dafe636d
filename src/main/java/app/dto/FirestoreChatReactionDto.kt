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

  /**
   * Equality compares all six fields. A field added here must also go into hashCode so that
   * equal reactions hash alike.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FirestoreChatReactionDto) return false

    if (cid != other.cid) return false
    if (timestamp != other.timestamp) return false
    if (messageUUID != other.messageUUID) return false
    if (myCID != other.myCID) return false
    if (emojiTag != other.emojiTag) return false
    if (displayOrder != other.displayOrder) return false

    return true
  }

  override fun hashCode(): Int {
    var result = cid.hashCode()
    result = 31 * result + timestamp.hashCode()
    result = 31 * result + messageUUID.hashCode()
    result = 31 * result + myCID.hashCode()
    result = 31 * result + emojiTag.hashCode()
    // displayOrder is already an Int, so it is added as is. Overflow in the 31 * result steps
    // wraps silently, which is harmless for hashing.
    result = 31 * result + displayOrder
    return result
  }

  override fun toString(): String {
    return "FirestoreChatReactionDto(cid=$cid, timestamp=$timestamp, messageUUID=$messageUUID, myCID=$myCID, emojiTag=$emojiTag, displayOrder=$displayOrder)"
  }
}
