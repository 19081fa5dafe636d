package app.dto

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A uuid may repeat under other rid or my_cid values. Only all three together identify a row, and
 * insertAll replaces on that triple.
 */
@Entity(
  tableName = "t_firestorechat_messages",
  primaryKeys = ["my_cid", "rid", "uuid"]
)
class FirestoreChatMessageDto {
  @ColumnInfo(name = "uuid")
  var uuid: String? = null

  @ColumnInfo(name = "rid", index = true)
  var rid: String? = null

  @ColumnInfo(name = "cid")
  var cid: String? = null

  @ColumnInfo(name = "type", index = true)
  var type: String? = null

  @ColumnInfo(name = "text")
  var text: String? = null

  @ColumnInfo(name = "relation_id", index = true)
  var relationID: String? = null

  @ColumnInfo(name = "message_args")
  var messageArgs: String? = null

  @ColumnInfo(name = "message_args_cids")
  var messageArgsCids: String? = null

  @ColumnInfo(name = "my_cid")
  var myCID: String? = null

  @ColumnInfo(name = "sub_type")
  var subType: String? = null

  /**
   * Defaults to 0, which still passes the created_at_ns >= 0 filter.
   */
  @ColumnInfo(name = "created_at_ns", index = true)
  var createdAtNS: Long = 0


  @ColumnInfo(name = "updated_at_ns", index = true)
  var updatedAtNS: Long = 0


  @ColumnInfo(name = "reaction_updated_at_ns", index = true)
  var reactionUpdatedAtNS: Long = 0
}
