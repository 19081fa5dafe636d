package app.dto

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A uuid may repeat under other rid or my_cid values. Only all three together identify a row, and
 * insertAll replaces on that triple.
 *
 * Same no-argument mapping shape as the member DTO; absent string fields stay empty and absent
 * timestamps stay zero.
 */
@Entity(
  tableName = "t_firestorechat_messages",
  primaryKeys = ["my_cid", "rid", "uuid"]
)
data class FirestoreChatMessageDto(
  @ColumnInfo(name = "uuid")
  var uuid: String = "",

  @ColumnInfo(name = "rid", index = true)
  var rid: String = "",

  @ColumnInfo(name = "cid")
  var cid: String = "",

  @ColumnInfo(name = "type", index = true)
  var type: String = "",

  @ColumnInfo(name = "text")
  var text: String = "",

  @ColumnInfo(name = "relation_id", index = true)
  var relationID: String = "",

  @ColumnInfo(name = "message_args")
  var messageArgs: String = "",

  @ColumnInfo(name = "message_args_cids")
  var messageArgsCids: String = "",

  @ColumnInfo(name = "my_cid")
  var myCID: String = "",

  @ColumnInfo(name = "sub_type")
  var subType: String = "",

  /**
   * Defaults to 0, which still passes the created_at_ns >= 0 filter.
   */
  @ColumnInfo(name = "created_at_ns", index = true)
  var createdAtNS: Long = 0L,


  @ColumnInfo(name = "updated_at_ns", index = true)
  var updatedAtNS: Long = 0L,


  @ColumnInfo(name = "reaction_updated_at_ns", index = true)
  var reactionUpdatedAtNS: Long = 0L
)
