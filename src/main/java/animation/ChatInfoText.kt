/*
 * Builds the preview text for a chat message, choosing by message type. Plain messages keep their
 * own text unless the sender is blocked. Stamps get a phrase that depends on who sent them. Group
 * logs are passed to getChatGroupLogText, and the deletion and invalid types map to fixed strings.
 * Both functions need the tracker's current activity and return an empty string without one, as
 * they do for unknown types or log subtypes. Strings are resolved by resource name through
 * ResourceHelper.ResourceLookup.resolveString, with an optional list of format arguments.
 */
package animation

import app.dto.AddressBookCharacterDto
import app.dto.FirestoreChatMessageDto
import app.dto.parseFirstList
import chat.ChatGroupLogType
import chat.ChatGroupType
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * チャットメッセージ種別テキスト取得
 */
fun getChatInfoText(chatMessage: FirestoreChatMessageDto, bookCharacter: AddressBookCharacterDto?): String {
    val type = ChatGroupType.fromType(chatMessage.type)
    val subType = chatMessage.subType
    var infoText = chatMessage.text
    // The data is parsed for every message but is only used by the GROUP_LOG branch.
    val data = parseFirstList(chatMessage)

    // This returns empty before any branch when there is no current activity, even for MESSAGE,
    // whose text needs no resource.
    val context = SightApplication.instance.activityTracker.currentActivity ?: return ""
    when (type) {
        ChatGroupType.MESSAGE -> {
            // A null address book entry keeps the original text; only a present, blocked entry is
            // muted.
            if (bookCharacter != null) {
                if (bookCharacter.isBlockedOrBlackList()) {
                    infoText = context.getString(R.string.chat_info_muted)
                }
            }
        }
        ChatGroupType.STAMP -> {
            if (bookCharacter != null && bookCharacter.isBlockedOrBlackList()) {
                infoText = context.getString(R.string.chat_info_muted)
            } else {
                val activity = SightApplication.instance.activityTracker.currentActivity ?: return ""
                // Three cases: with no entry, the unknown-name string is the argument; with an
                // entry whose cid differs from sessionKey, the character name is the argument;
                // otherwise the sender is taken to be the user, and the own-stamp phrase is used
                // with no arguments.
                infoText = if (bookCharacter == null) {
                    ResourceHelper.ResourceLookup.resolveString(activity, "chat_info_stamp", listOf(ResourceHelper.ResourceLookup.resolveString(activity, "format_name_unknown", null)))
                } else if (bookCharacter.cid != SightApplication.instance.sessionKey) {
                    ResourceHelper.ResourceLookup.resolveString(activity, "chat_info_stamp", listOf(bookCharacter.characterName))
                } else {
                    ResourceHelper.ResourceLookup.resolveString(activity, "chat_info_stamp_own", null)
                }
            }
        }
        ChatGroupType.GROUP_LOG -> {
            infoText = getChatGroupLogText(subType, data)
        }
        ChatGroupType.DELETED_OWNER -> {
            infoText = ResourceHelper.ResourceLookup.resolveString(context, "chat_info_deleted_owner", null)
        }
        ChatGroupType.DELETED_ADMIN -> {
            infoText = ResourceHelper.ResourceLookup.resolveString(context, "chat_info_deleted_admin", null)
        }
        ChatGroupType.INVALID -> {
            infoText = ResourceHelper.ResourceLookup.resolveString(context, "chat_info_quote_invalid", null)
        }
        else -> return ""
    }

    // For MESSAGE this is still chatMessage.text unless the muted string replaced it.
    return infoText
}

/**
 * チャットグループログ種別テキスト取得
 */
fun getChatGroupLogText(subType: String, data: List<String>): String {
    // The subType must equal some ChatGroupLogType value exactly; otherwise the result is empty.
    val logType = ChatGroupLogType.values().find { it.value == subType } ?: return ""
    val context = SightApplication.instance.activityTracker.currentActivity ?: return ""
    // Every log type passes the same data list as format arguments, so the list from
    // parseFirstList must fit the placeholders of the chosen resource.
    return when (logType) {
        ChatGroupLogType.CREATED_GROUP -> ResourceHelper.ResourceLookup.resolveString(context, "log_message_chat_group_start", data)
        ChatGroupLogType.ADDED_MEMBER -> ResourceHelper.ResourceLookup.resolveString(context, "log_message_chat_group_add", data)
        ChatGroupLogType.LEAVED_MEMBER -> ResourceHelper.ResourceLookup.resolveString(context, "log_message_chat_group_leave", data)
        ChatGroupLogType.CHANGED_GROUP_NAME -> ResourceHelper.ResourceLookup.resolveString(context, "log_message_chat_group_rename", data)
        ChatGroupLogType.CHANGED_GROUP_ICON -> ResourceHelper.ResourceLookup.resolveString(context, "log_message_chat_group_icon", data)
        ChatGroupLogType.CHANGED_GROUP_BACKGROUND -> ResourceHelper.ResourceLookup.resolveString(context, "log_message_chat_group_bg", data)
        ChatGroupLogType.DELETED_MEMBER -> ResourceHelper.ResourceLookup.resolveString(context, "log_message_chat_member_delete", data)
        ChatGroupLogType.FC_CREATED_GROUP -> ResourceHelper.ResourceLookup.resolveString(context, "log_message_fc_chat_create", data)
        ChatGroupLogType.FC_ADDED_MEMBER -> ResourceHelper.ResourceLookup.resolveString(context, "log_message_fc_member_add", data)
        ChatGroupLogType.FC_LEAVED_MEMBER -> ResourceHelper.ResourceLookup.resolveString(context, "log_message_fc_member_leave", data)
        ChatGroupLogType.FC_DELETED_GROUP -> ResourceHelper.ResourceLookup.resolveString(context, "log_message_fc_chat_delete", data)
    }
}
