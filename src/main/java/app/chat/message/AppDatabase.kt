package app.chat.message

import android.content.Context
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.db.dao.app.RetainerDao
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteOpenHelper

/**
 * Open helper for the app's SQLCipher files: app.db (per-user data, built here), sight.sqlite
 * (master data shipped in the assets, copied out on first use) and game.sqlite (unpacked from the
 * downloaded resources). One helper per file is kept until clear().
 */
class AppDatabase private constructor(context: Context, val name: String) :
    SQLiteOpenHelper(context, name, null, VERSION) {

    // The files are stored unencrypted; SQLCipher opens a plain file with an empty passphrase
    @JvmField
    val passphrase: String = ""

    override fun onCreate(db: SQLiteDatabase) {
        // sight.sqlite and game.sqlite arrive with their tables; only app.db is built here
        if (name != APP_DB) return
        ItemListDao.createTables(db)
        RetainerDao.createTables(db)
        APP_TABLES.forEach { db.execSQL(it) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val VERSION = 1
        const val APP_DB = "app.db"
        const val SIGHT_DB = "sight.sqlite"

        // Tables of app.db whose DAOs carry no CREATE statement of their own
        val APP_TABLES = listOf(
            "CREATE TABLE t_purchase(transactionId TEXT PRIMARY KEY NOT NULL,productId TEXT,purchase_token TEXT,finished BOOLEAN NOT NULL DEFAULT 0);",
            "CREATE TABLE t_news_notifications(url TEXT PRIMARY KEY NOT NULL,category TEXT,title TEXT,createdAt BIGINT NOT NULL DEFAULT 0,dialogDisplayTime BIGINT NOT NULL DEFAULT 0);",
            "CREATE TABLE t_lodestone_news(language TEXT PRIMARY KEY NOT NULL,queriedAt BIGINT NOT NULL DEFAULT 0,updatedAt BIGINT NOT NULL DEFAULT 0,viewedAt BIGINT NOT NULL DEFAULT 0);",
            "CREATE TABLE t_search_history(type INTEGER NOT NULL,searchText TEXT NOT NULL,searchedAt BIGINT NOT NULL,PRIMARY KEY(type, searchText));",
            "CREATE TABLE t_notification_badge_count(type TEXT PRIMARY KEY NOT NULL,count INTEGER NOT NULL);",
            "CREATE TABLE t_notification_badge_ids(type TEXT NOT NULL,id TEXT NOT NULL,PRIMARY KEY(type, id));",
            "CREATE TABLE t_update(type TEXT PRIMARY KEY NOT NULL,updated BIGINT NOT NULL);",
            "CREATE TABLE t_item_acquisition_date(characterId TEXT PRIMARY KEY NOT NULL,isRetainer BOOLEAN NOT NULL DEFAULT 0,updatedAt BIGINT NOT NULL);",
            "CREATE TABLE t_market_favorite(id INTEGER PRIMARY KEY NOT NULL,hqState INTEGER,targetPrice INTEGER,notifyEnabled BOOLEAN);",
            "CREATE TABLE t_market_item_check_times(checkTime INTEGER PRIMARY KEY NOT NULL);",
            "CREATE TABLE t_cesa_limit(type INTEGER NOT NULL,ageFrom INTEGER NOT NULL,ageTo INTEGER NOT NULL,purchaseLimit INTEGER NOT NULL);",
            "CREATE TABLE t_character_world(characterId TEXT PRIMARY KEY NOT NULL,characterName TEXT,level INTEGER NOT NULL DEFAULT 0,worldName TEXT,homeWorld TEXT,currentWorld TEXT,getBagFlag BOOLEAN NOT NULL DEFAULT 0,maintenanceEnd INTEGER NOT NULL DEFAULT -1);",
            "CREATE TABLE t_fellowship(fid TEXT PRIMARY KEY NOT NULL,data BLOB NOT NULL);",
            "CREATE TABLE t_fellowship_detail(fid TEXT PRIMARY KEY NOT NULL,data BLOB);",
            "CREATE TABLE t_fellowship_bbs(fid TEXT NOT NULL,data BLOB);",
            "CREATE TABLE t_fellowship_members(fid TEXT NOT NULL,characterId TEXT NOT NULL,name TEXT,world TEXT,joinedAt BIGINT,lastSeenAt BIGINT,PRIMARY KEY(fid, characterId));",
            "CREATE TABLE t_fellowship_timestamp(fid TEXT NOT NULL,type TEXT NOT NULL,timestamp BIGINT NOT NULL,PRIMARY KEY(fid, type));",
            "CREATE TABLE t_fellowship_enquete(fid TEXT PRIMARY KEY NOT NULL,started_at BIGINT,sentence TEXT,answer_item BLOB,answer_period BIGINT,answer_result BLOB,answer_number INTEGER);",
            "CREATE TABLE t_transaction_history(retainerId TEXT NOT NULL,catalogId INTEGER NOT NULL,stack INTEGER NOT NULL,hq BOOLEAN NOT NULL,icon TEXT,sellPrice INTEGER NOT NULL,buyCharacterName TEXT,buyRealDate BIGINT NOT NULL);",
            "CREATE TABLE t_market_listing_expiry(itemId TEXT PRIMARY KEY NOT NULL,catalogId INTEGER NOT NULL,createdAt BIGINT NOT NULL);",
            "CREATE TABLE t_schedule(sid TEXT PRIMARY KEY NOT NULL,rid TEXT,startTime BIGINT NOT NULL,data BLOB NOT NULL);",
            "CREATE TABLE t_schedule_alarm_setting(sid TEXT NOT NULL,alarmKey INTEGER NOT NULL,fireDateTime BIGINT NOT NULL,PRIMARY KEY(sid, alarmKey));",
            "CREATE TABLE t_news_notification_setting(settingKey TEXT NOT NULL,category INTEGER);",
        )

        val instances = HashMap<String, AppDatabase>()

        /**
         * The helper for name, or null when the file is not there: game.sqlite before the
         * resources are downloaded, sight.sqlite when the assets do not hold it.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, name: String): AppDatabase? {
            instances[name]?.let { return it }
            val appContext = context.applicationContext ?: context
            SQLiteDatabase.loadLibs(appContext)
            val file = appContext.getDatabasePath(name)
            if (!file.exists()) {
                when (name) {
                    APP_DB -> {}
                    SIGHT_DB -> try {
                        file.parentFile?.mkdirs()
                        appContext.assets.open(name).use { input ->
                            file.outputStream().use { input.copyTo(it) }
                        }
                    } catch (e: java.io.IOException) {
                        file.delete()
                        return null
                    }
                    else -> return null
                }
            }
            return AppDatabase(appContext, name).also { instances[name] = it }
        }

        /**
         * Closes every open file and forgets the helpers, so the next getInstance opens the
         * files again (after a restart, a language change or newly downloaded resources).
         */
        @JvmStatic
        @Synchronized
        fun clear() {
            instances.values.forEach { it.close() }
            instances.clear()
        }
    }
}
