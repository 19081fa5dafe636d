package app.db.repo

import app.chat.message.AppDatabase
import app.model.AnnounceMessage
import app.model.ApiError
import app.model.MenuEntry
import app.model.ScheduleAlarm
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.AppCacheDao
import com.quanefen.sight.db.dao.app.ContentDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Lists of the master data shipped in sight.sqlite; each read gives null when the file cannot be
 * opened.
 */
object ClockCatalog {

    private fun <T> read(block: (SQLiteDatabase) -> T): T? {
        val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.SIGHT_DB)
            ?: return null
        return block(helper.getReadableDatabase(helper.passphrase))
    }

    /** The messages (SightMessage) with the error define each one answers. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun menuEntries(): List<MenuEntry>? = read { AppCacheDao(5, it).items as List<MenuEntry> }

    /** The announcements (SightAnnounce). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun announcements(): List<AnnounceMessage>? = read { ContentDao(2, it).loadItems() as List<AnnounceMessage> }

    /** The schedule alarm choices (SightScheduleAlarm), in their sort order. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun stages(): List<ScheduleAlarm>? = read { ContentDao(ContentDao.DEFAULT_KIND, it).loadItems() as List<ScheduleAlarm> }

    /** The error defines (SightAppErrorDefine): name, value and display pattern. */
    @JvmStatic
    fun worlds(): List<ApiError>? = read { db ->
        val result = ArrayList<ApiError>()
        db.rawQuery("SELECT DefineName, DefineValue, Pattern FROM SightAppErrorDefine", null).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(ApiError(cursor.getString(0), cursor.getInt(1), cursor.getString(2)))
            }
        }
        result
    }
}
