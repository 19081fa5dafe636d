package chat

/**
 * The kind of a group or FC chat log message (FirestoreChatMessageDto.subType of a GROUP_LOG).
 */
enum class ChatGroupLogType(val value: String) {
    CREATED_GROUP("created_group"),
    ADDED_MEMBER("added_member"),
    LEAVED_MEMBER("leaved_member"),
    CHANGED_GROUP_NAME("changed_group_name"),
    CHANGED_GROUP_ICON("changed_group_icon"),
    CHANGED_GROUP_BACKGROUND("changed_group_background"),
    DELETED_MEMBER("deleted_member"),
    FC_CREATED_GROUP("fc_created_group"),
    FC_ADDED_MEMBER("fc_added_member"),
    FC_LEAVED_MEMBER("fc_leaved_member"),
    FC_DELETED_GROUP("fc_deleted_group")
}
