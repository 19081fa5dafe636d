/*
 * Turns chat messages into a date-grouped log: each message is converted (system messages get
 * character names filled in through the RecordLookup), labelled with a localized date string, and
 * filed into the group for that label. Groups keep the order in which their labels first appear.
 * Flattening emits, for each group, a date line message built by copyMessage followed by that
 * group's messages. buildEntries drives the whole pass and must run before entries reflects a
 * source, while convertAll only labels messages without grouping them.
 */
package app.chatlog

import android.content.Context
import animation.ChatInfoText
import app.chatgroup.ChatGroupType
import app.data.FirestoreChatMessageData
import app.dto.AddressBookCharacterDto
import app.dto.parseFirstList
import app.dto.parseSecondList
import app.dto.writeList
import app.list.ListUtils
import app.message.Message
import com.quanefen.sight.common.util.ResourceHelper
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class MessageLog(
    val context: Context,
    val provider: RecordLookup?
): Serializable {


    /**
     * Maps each date label to its messages. mutableMapOf keeps insertion order, so groups come out
     * in the order their labels first appeared, and every stored list holds at least one message.
     */
    var groups: MutableMap<String, MutableList<Message>> = mutableMapOf()
    /**
     * Flattened log rebuilt by buildEntries; flattenGroups only appends, so this must be cleared
     * before it runs.
     */
    val entries = ArrayList<LogItem>()

    /**
     * key is the date label of the group the item belongs to.
     */
    class LogItem(
        var message: Message,
        val key: String,
    ): Serializable

    interface RecordLookup {
        fun findRecord(cid: String): AddressBookCharacterDto?
    }

    companion object {
        // Builds the date line message that heads a group.
        @JvmStatic
        fun copyMessage(message: Message, groupKey: String): Message {
            // The date line keeps the room and conversation of the given message and takes the
            // label as its text. It is timed at local midnight of that message's day, or 0 for an
            // earlier year.
            return Message(
                message.roomId,
                message.myConversationId,
                message.myConversationId,
                groupKey,
                startOfDay(message.createdAtMs),
            ).apply {
                roomId = message.roomId
                conversationId = message.myConversationId
                myConversationId = message.myConversationId
                setTypeDateline()
                text = groupKey
                createdAtMs = startOfDay(message.createdAtMs)
            }
        }


        @JvmStatic
        fun startOfDay(timestampMillis: Long): Long {
            val cal = Calendar.getInstance()

            val currentYear = cal.get(Calendar.YEAR)

            cal.timeInMillis = timestampMillis
            val timestampYear = cal.get(Calendar.YEAR)

            val year = cal.get(Calendar.YEAR)
            val day = cal.get(Calendar.DAY_OF_YEAR)

            val fmt = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS")


            // Timestamps from an earlier year map to 0.
            if (timestampYear < currentYear) {
                return 0
            }


            try {
                // The date is rebuilt as a string with the time zeroed and parsed in the default
                // time zone, so a mid-afternoon timestamp on some day of this year yields that
                // day's local midnight in milliseconds.
                val date = fmt.parse("$timestampYear/${cal.get(Calendar.MONTH) + 1}/${cal.get(Calendar.DAY_OF_MONTH)} 00:00:00.000")
                return date!!.time
            } catch (e: ParseException) {
                return 0
            }
        }
    }

    /**
     * Picks one of four resource keys by comparing year and day of year with now: an earlier year
     * is checked first, then the same day of year counts as today, the day before as yesterday,
     * and anything else as before yesterday. The resolved string is both the visible label and the
     * grouping key.
     */
    fun dateLabel(timestampMillis: Long): String {
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        val currentDay = now.get(Calendar.DAY_OF_YEAR)
        now.timeInMillis = timestampMillis
        val timestampYear = now.get(Calendar.YEAR)
        val timestampDay = now.get(Calendar.DAY_OF_YEAR)


        val key = when {
            timestampYear < currentYear -> "format_message_log_before_this_year"
            timestampDay == currentDay -> "format_message_log_today"
            timestampDay == currentDay - 1 -> "format_message_log_yesterday"
            else -> "format_message_log_before_yesterday"
        }


        return ResourceHelper.ResourceLookup.resolveWithDates(
            context,
            key,
            null,
            ListUtils.timeArgs(timestampMillis)
        )
    }

    fun convertMessage(message: FirestoreChatMessageData): Message {
        val type = ChatGroupType.ChatGroupTypeLookup.find(message.message.type);

        // Non-system messages are wrapped without changes.
        if (type != ChatGroupType.SYSTEM) {
            return Message(message);
        }

        // System messages get their character names resolved, masked for blocked characters.
        val all = ArrayList<String>();

        for (id in message.message.parseSecondList()) {
            // Ids with no provider or no record are skipped, so the name list can be shorter than
            // the id list.
            val record = provider?.findRecord(id) ?: continue
            val username: String
            if (record.isBlockedOrBlackList())
                username = ResourceHelper.ResourceLookup.resolveString(
                    context,
                    "common_mask_character",
                    null
                )
            else
                username = record.characterName
            all.add(username)
        }


        // An empty name list leaves the stored list untouched.
        if (all.isNotEmpty()) {
            message.message.writeList(all);
        }

        // The input's message text is overwritten in place before wrapping.
        message.message.text = ChatInfoText.getChatGroupLogText(
            message.message.subType,
            message.message.parseFirstList(),
        )
        return Message(message);
    }


    /**
     * Labels every message without grouping, so duplicates stay and no date lines are added.
     */
    fun convertAll(collection: ArrayList<FirestoreChatMessageData>): ArrayList<LogItem> {
        val items = ArrayList<LogItem>()
        for (item in collection) {
            val converted = convertMessage(item)
            val key = dateLabel(converted.createdAtMs)
            items.add(LogItem(converted, key))
        }
        return items
    }

    /**
     * messages[0] cannot fail, because addToGroup never stores an empty list.
     */
    fun flattenGroups() {
        for ((key, messages) in groups) {
            val sentinel = LogItem(copyMessage(messages[0], key), key)
            entries.add(sentinel)

            for (message in messages) {
                val item = LogItem(message, key)
                entries.add(item)
            }
        }
    }


    fun buildEntries(source: List<FirestoreChatMessageData>?): ArrayList<LogItem> {
        val collection = ArrayList<LogItem>()

        // groups is cleared even for a null source, but entries keeps its old content for null and
        // empty sources.
        groups.clear()

        if (source == null)
            return ArrayList<LogItem>()

        if (source.isNotEmpty()) {
            for (item in source) {
                val message = convertMessage(item)
                addToGroup(message, groups);

            }
            entries.clear()
            flattenGroups();

            // The returned list repeats the sequence just written to entries, using separate
            // LogItem objects.
            for ((key, messages) in groups) {
                val sentinel = LogItem(copyMessage(messages[0], key), key)
                collection.add(sentinel)

                for (message in messages) {
                    val item = LogItem(message, key)
                    collection.add(item)
                }
            }
        } else {
            // A blank message timed now yields a single group labelled for today.
            val message = Message();
            message.createdAtMs = System.currentTimeMillis();

            addToGroup(message, groups)

            // Without messages only the date line is shown.
            for ((key, messages) in groups) {
                val sentinel = LogItem(copyMessage(messages[0], key), key)
                collection.add(sentinel)
            }
        }

        return collection
    }

    /**
     * Messages keep arrival order within a group; one whose uuid and conversationId match a
     * message already in its group replaces it at that position, so receiving A, B, then A' with
     * A's ids gives [A', B].
     */
    fun addToGroup(message: Message, groups: MutableMap<String, MutableList<Message>>) {
        val key = dateLabel(message.createdAtMs)

        val messages = groups.get(key)
        if (messages == null) {
            groups[key] = mutableListOf(message)
            return
        }
        for (i in 0..<messages.size) {


            if (messages[i].uuid == message.uuid &&
                messages[i].conversationId == message.conversationId
            ) {
                messages[i] = message
                return
            }
        }

        messages.add(message)
    }
}
