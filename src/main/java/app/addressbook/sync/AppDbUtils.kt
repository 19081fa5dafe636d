package app.addressbook.sync

import app.data.FirestoreChatRoomData

import android.content.ContentValues
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import animation.ActionCallback
import app.chat.message.AppDatabase
import app.ntp.SntpClient
import app.ntp.SntpSyncCoroutine
import com.quanefen.sight.SightApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sqlcipher.database.SQLiteDatabase

/**
 * Small reads and writes on app.db (update times in t_update, notification badges) and the
 * SNTP time source of the home clock.
 */
open class AppDbUtils {

    /**
     * Asks the NTP server for the time: (server time, local time of the sync), both 0 on failure.
     */
    suspend fun fetchTime(): Pair<Long, Long> = withContext(Dispatchers.IO) {
        val client = SntpClient()
        SntpSyncCoroutine(client).invoke()
        Pair(client.clockOffset, client.lastSyncTime)
    }

    /** The chat rooms held for the user, with their members. */
    fun getChatRooms(): List<FirestoreChatRoomData> =
        app.chatroom.ChatMembersModel.getRoomItems(app.chatroom.ChatMembersModel.getRoomIds())

    companion object {

        private fun appDb(): SQLiteDatabase? {
            val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.APP_DB)
            return db?.getWritableDatabase(db.passphrase)
        }

        /** Stores ts as the last update time of type. */
        @JvmStatic
        fun updateTimestamp(ts: Long, type: String): Boolean {
            val database = appDb() ?: return false
            val values = ContentValues()
            values.put("type", type)
            values.put("updated", ts)
            return database.insertWithOnConflict("t_update", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L
        }

        /** The last update time stored for type, 0 when none. */
        @JvmStatic
        fun getUpdateTime(type: String): Long {
            val database = appDb() ?: return 0L
            database.rawQuery("SELECT updated FROM t_update WHERE type = ?", arrayOf(type)).use { cursor ->
                return if (cursor.moveToFirst()) cursor.getLong(0) else 0L
            }
        }

        @JvmStatic
        fun saveTimestamp(ts: Long, type: String): Boolean = updateTimestamp(ts, type)

        @JvmStatic
        fun readTimestamp(type: String): Long = getUpdateTime(type)

        /** Whether id is recorded among the badge ids of type. */
        @JvmStatic
        fun hasNotificationBadge(type: String, id: String): Boolean {
            val database = appDb() ?: return false
            database.rawQuery(
                "SELECT count(*) FROM t_notification_badge_ids WHERE type = ? AND id = ?", arrayOf(type, id)
            ).use { cursor ->
                return cursor.moveToFirst() && cursor.getInt(0) > 0
            }
        }

        /** Drops the badge count kept for key. */
        @JvmStatic
        fun removeItemByKey(key: String) {
            appDb()?.delete("t_notification_badge_count", "type = ?", arrayOf(key))
        }

        /** Forgets one badge id of type. */
        @JvmStatic
        fun removeBadgeId(type: String, id: String) {
            appDb()?.delete("t_notification_badge_ids", "type = ? AND id = ?", arrayOf(type, id))
        }

        /** A change to the update time of type at ts: action is "DELETE" or "INSERT". */
        class Record(val ts: Long, val action: String, val type: String)

        private val pending = ArrayList<Pair<Record, ActionCallback>>()
        private var committed = false
        private var attempted = 0

        @JvmStatic
        fun createRecord(ts: Long, action: String, type: String): Record = Record(ts, action, type)

        /** Queues record; listener hears the outcome once the queue is committed and delivered. */
        @JvmStatic
        fun invoke(record: Record, listener: ActionCallback) {
            synchronized(pending) { pending.add(Pair(record, listener)) }
        }

        /** Writes the queued records to t_update in one transaction. */
        @JvmStatic
        fun commit() {
            synchronized(pending) {
                val database = appDb()
                committed = false
                attempted = pending.size
                if (database == null) return
                database.beginTransaction()
                try {
                    for ((record, _) in pending) {
                        if (record.action == "DELETE") {
                            database.delete("t_update", "type = ?", arrayOf(record.type))
                        } else {
                            val values = ContentValues()
                            values.put("type", record.type)
                            values.put("updated", record.ts)
                            database.insertWithOnConflict("t_update", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                        }
                    }
                    database.setTransactionSuccessful()
                    committed = true
                } finally {
                    database.endTransaction()
                }
            }
        }

        /** Tells the queued listeners whether the last commit went through, then empties the queue. */
        @JvmStatic
        fun invoke() {
            val (done, ok) = synchronized(pending) {
                val list = ArrayList(pending.subList(0, attempted))
                pending.subList(0, attempted).clear()
                attempted = 0
                Pair(list, committed)
            }
            for ((_, listener) in done) {
                if (ok) listener.onPositive() else listener.onNegative()
            }
        }

        @JvmStatic
        fun getViewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
    }
}
