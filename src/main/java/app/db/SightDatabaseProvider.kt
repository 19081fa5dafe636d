/*
 * Supplies one shared Room database stored in SightRoom.db. getInstance lazily creates a single
 * provider, and getDatabase builds the database on its first call under a lock. It registers a
 * chain of schema migrations covering every step from version 1 to 16. The migrations shown
 * rewrite the schema with raw SQL, mostly by dropping and recreating tables, which discards their
 * rows.
 */
package app.db

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.room.SightRoomDatabase
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

class SightDatabaseProvider {
    private lateinit var db: SightRoomDatabase
    /**
     * Each object covers one consecutive version step, so Room can chain them: a database at
     * version 12 runs 12To13, 13To14, 14To15 and 15To16 in that order.
     */
    private val migration1To2 = Migration1To2()
    private val migration2To3 = Migration2To3()
    private val migration3To4 = Migration3To4()
    private val migration4To5 = Migration4To5()
    private val migration5To6 = Migration5To6()
    private val migration6To7 = Migration6To7()
    private val migration7To8 = Migration7To8()
    private val migration8To9 = Migration8To9()
    private val migration9To10 = Migration9To10()
    private val migration10To11 = Migration10To11()
    private val migration11To12 = Migration11To12()
    private val migration12To13 = Migration12To13()
    private val migration13To14 = Migration13To14()
    private val migration14To15 = Migration14To15()
    private val migration15To16 = Migration15To16()

    /**
     * Adds accid to address books; DEFAULT 0 fills existing rows, since SQLite rejects an added
     * NOT NULL column without a default. It then recreates five tables from scratch.
     */
    class Migration12To13 : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE t_address_books ADD accid INTEGER NOT NULL DEFAULT 0")
            // DROP TABLE IF EXISTS lets the CREATE succeed even when a table of that name already
            // exists, at the cost of its rows.
            database.execSQL("DROP TABLE IF EXISTS t_completed_quests")
            database.execSQL("CREATE TABLE `t_completed_quests` (" +
                    "  `cid` TEXT NOT NULL," +
                    "  `quest` INTEGER NOT NULL," +
                    "  PRIMARY KEY(`cid`, `quest`))")
            database.execSQL("DROP TABLE IF EXISTS t_last_referenced_resource_version")
            database.execSQL("CREATE TABLE `t_last_referenced_resource_version` (" +
                    "  `cid` TEXT NOT NULL," +
                    "  `version` TEXT NOT NULL," +
                    "  PRIMARY KEY(`cid`))")
            // The grid-menu and style-settings tables get the same drop-then-create treatment,
            // passed to executeAll as one ordered list; timezone is the only nullable column among
            // them.
            executeAll(database,
                "DROP TABLE IF EXISTS t_home_grid_menu",
                "CREATE TABLE `t_home_grid_menu` (" +
                        "  `id` TEXT NOT NULL," +
                        "  `cid` TEXT NOT NULL," +
                        "  `type` TEXT NOT NULL," +
                        "  `order` INTEGER NOT NULL," +
                        "  `page` INTEGER NOT NULL," +
                        "  `timezone` INTEGER," +
                        "  PRIMARY KEY(`id`))",
                "DROP TABLE IF EXISTS t_home_style_settings",
                "CREATE TABLE `t_home_style_settings` (\n" +
                        "  `cid` TEXT NOT NULL,\n" +
                        "  `total_page` INTEGER NOT NULL,\n" +
                        "  `text_color` TEXT NOT NULL,\n" +
                        "  `menu_button_color` TEXT NOT NULL,\n" +
                        "  `wallpaper_nex_key` INTEGER NOT NULL,\n" +
                        "  PRIMARY KEY(`cid`)\n" +
                        ")"
            )
            database.execSQL("DROP TABLE IF EXISTS t_venture_task_list_settings")
            database.execSQL("CREATE TABLE `t_venture_task_list_settings` (\n" +
                    "  `cid` TEXT NOT NULL,\n" +
                    "  `default_list` TEXT NOT NULL,\n" +
                    "  `sort_order` TEXT NOT NULL,\n" +
                    "  `show_unavailable` INTEGER NOT NULL,\n" +
                    "  PRIMARY KEY(`cid`)\n" +
                    ")")
        }
    }

    /**
     * Rebuilds the access-token table keyed by cid; secret and both tokens may be null, but expire
     * and type have no default and must be given on insert.
     */
    class Migration15To16 : Migration(15, 16) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS t_access_tokens")
            database.execSQL("CREATE TABLE `t_access_tokens` (\n" +
                    "  `cid` TEXT PRIMARY KEY NOT NULL,\n" +
                    "  `secret` TEXT DEFAULT NULL,\n" +
                    "  `access_token` TEXT DEFAULT NULL,\n" +
                    "  `refresh_token` TEXT DEFAULT NULL,\n" +
                    "  `expire` INTEGER NOT NULL,\n" +
                    "  `type` INTEGER NOT NULL\n" +
                    ")")
        }
    }

    class Migration14To15 : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing widget relations get the default config serialized as JSON
            val config = TomestoneWidgetConfig("full", true, true)
            // The new NOT NULL column needs a DEFAULT, so the config's JSON is inlined as a quoted
            // literal, with its serializer looked up from the type at runtime.
            database.execSQL("ALTER TABLE t_tomestone_widget_relations ADD config TEXT NOT NULL DEFAULT '${Json.encodeToString(Json.serializersModule.serializer(typeOf<TomestoneWidgetConfig>()), config)}'")
            database.execSQL("DROP TABLE IF EXISTS t_scrip_datas")
            database.execSQL("""
                CREATE TABLE `t_scrip_datas` (
                  `cid` TEXT PRIMARY KEY NOT NULL,
                  `warning` TEXT NOT NULL,
                  `maintenance` TEXT NOT NULL,
                  `data` TEXT NOT NULL
                )
            """.trimIndent())
            database.execSQL("DROP TABLE IF EXISTS t_scrip_widget_relations")
            database.execSQL("""
                CREATE TABLE `t_scrip_widget_relations` (
                  `wid` TEXT PRIMARY KEY NOT NULL,
                  `cid` TEXT NOT NULL,
                  `config` TEXT NOT NULL
                )
            """.trimIndent())
        }
    }

    // Builds the Room database on first access
    fun getDatabase(): SightRoomDatabase {
        // The isInitialized check sits inside the lock, so a caller that waited on it finds db
        // already set and skips building.
        synchronized(SightRoomDatabase::class.java) {
            if (!::db.isInitialized) {
                val context = SightApplication.instance.getApplicationContext()
                // Room compares the file's stored version with the schema version and runs the
                // matching migrations; with no path between them and no destructive fallback
                // configured, opening fails.
                db = Room.databaseBuilder(context, SightRoomDatabase::class.java, "SightRoom.db")
                        .allowMainThreadQueries()
                        .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7, migration7To8, migration8To9, migration9To10, migration10To11, migration11To12, migration12To13, migration13To14, migration14To15, migration15To16)
                        .build()
            }
        }
        return db
    }

    companion object {
        private var instance: SightDatabaseProvider? = null
        /**
         * Checks without locking first, then repeats the null check inside the companion lock
         * before creating a provider.
         */
        fun getInstance(): SightDatabaseProvider {
            instance?.let { return it }
            synchronized(this) {
                if (instance == null) {
                    instance = SightDatabaseProvider()
                }
            }
            // Non-null here because the block above assigned it whenever it was null.
            return instance!!
        }
    }
}
