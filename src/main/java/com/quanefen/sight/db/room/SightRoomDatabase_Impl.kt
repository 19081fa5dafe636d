/*
 * Builds and opens SightRoom.db for Room. createOpenHelper wires a RoomOpenHelper delegate whose
 * callbacks create, drop, open and check the tables listed in SCHEMA, then hands the result to the
 * SQLite open helper factory from the Room configuration. The invalidation tracker, dropAllTables
 * and clearAllTables name the same 22 tables that SCHEMA creates, in the same order, so a table
 * added to SCHEMA belongs in all four places. Each DAO accessor creates its implementation on the
 * first call and caches it in a volatile field. Every later call on this database object then
 * returns that instance.
 */
package com.quanefen.sight.db.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.db.dao.AddressBookDao
import app.db.dao.AddressBookDaoImpl
import app.db.dao.AddressBookSectionDao
import app.db.dao.AddressBookSectionDaoImpl
import app.db.dao.AlarmDao
import app.db.dao.AlarmDaoImpl
import app.db.dao.CharacterDataStore
import app.db.dao.ChatMemberDao
import app.db.dao.ChatMemberDaoImpl
import app.db.dao.CompletedQuestDao
import app.db.dao.CompletedQuestDaoImpl
import app.db.dao.FcRepository
import app.db.dao.FreeCompanyDetailDao
import app.db.dao.HomeGridMenuDao
import app.db.dao.HomeGridMenuDaoImpl
import app.db.dao.HomeStyleDao
import app.db.dao.HomeStyleDaoImpl
import app.db.dao.LastResourceVersionDao
import app.db.dao.LastResourceVersionDaoImpl
import app.db.dao.ListStore
import app.db.dao.MarketSalesNotificationDaoImpl
import app.db.dao.MessageDao
import app.db.dao.MessageDaoImpl
import app.db.dao.RetainerVentureDao
import app.db.dao.RetainerVentureDaoImpl
import app.db.dao.SatisfactionDao
import app.db.dao.SatisfactionDaoImpl
import app.db.dao.SatisfactionWidgetDao
import app.db.dao.SatisfactionWidgetDaoImpl
import app.db.dao.ScripDataDao
import app.db.dao.ScripDataDaoImpl
import app.db.dao.ScripWidgetRelationDao
import app.db.dao.ScripWidgetRelationDaoImpl
import app.db.dao.StampDao
import app.db.dao.StampDaoImpl
import app.db.dao.TaskListSettingsDaoImpl
import app.db.dao.TomestoneDataDao
import app.db.dao.TomestoneDataDaoImpl
import app.db.dao.TomestoneWidgetRelationDao
import app.db.dao.TomestoneWidgetRelationDaoImpl

/**
 * Schema version 16 of SightRoom.db in the shape Room generates. Tables created here match the
 * ones SightDatabaseProvider's migrations build, so new installs and upgrades end equal.
 */
class SightRoomDatabase_Impl : SightRoomDatabase() {
    @Volatile
    private var _alarmDao: AlarmDao? = null

    @Volatile
    private var _addressBookDao: AddressBookDao? = null

    @Volatile
    private var _addressBookSectionDao: AddressBookSectionDao? = null

    @Volatile
    private var _chatMemberDao: ChatMemberDao? = null

    @Volatile
    private var _completedQuestDao: CompletedQuestDao? = null

    /**
     * Typed as FcRepository, but fcDetailDao() fills it with a FreeCompanyDetailDao.
     */
    @Volatile
    private var _fcDetailDao: FcRepository? = null

    @Volatile
    private var _homeGridMenuDao: HomeGridMenuDao? = null

    @Volatile
    private var _homeStyleDao: HomeStyleDao? = null

    @Volatile
    private var _lastResourceVersionDao: LastResourceVersionDao? = null

    /**
     * fcDetailDao's neighbour marketSalesNotificationDao() fills this with a
     * MarketSalesNotificationDaoImpl under the CharacterDataStore type.
     */
    @Volatile
    private var _marketSalesNotificationDao: CharacterDataStore? = null

    @Volatile
    private var _messageDao: MessageDao? = null

    @Volatile
    private var _retainerVentureDao: RetainerVentureDao? = null

    /**
     * retainerVentureTaskListSettingDao() fills this with a TaskListSettingsDaoImpl under the
     * ListStore type.
     */
    @Volatile
    private var _retainerVentureTaskListSettingDao: ListStore? = null

    /**
     * Holds the satisfaction data DAO (SatisfactionDaoImpl); _widgetRelationDao below holds the
     * satisfaction widget relations.
     */
    @Volatile
    private var _widgetDao: SatisfactionDao? = null

    @Volatile
    private var _widgetRelationDao: SatisfactionWidgetDao? = null

    @Volatile
    private var _scripWidgetDao: ScripDataDao? = null

    @Volatile
    private var _scripWidgetRelationDao: ScripWidgetRelationDao? = null

    @Volatile
    private var _stampDao: StampDao? = null

    @Volatile
    private var _tomestoneWidgetDao: TomestoneDataDao? = null

    @Volatile
    private var _tomestoneWidgetRelationDao: TomestoneWidgetRelationDao? = null

    /**
     * Room calls this while the database object is being set up. The returned helper opens the
     * file named in configuration.name and runs the delegate's callbacks when that file is
     * created, upgraded or opened.
     */
    override fun createOpenHelper(configuration: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // 16 is the schema version that RoomOpenHelper compares with the version stored in the
        // file to choose between creating, migrating and simply opening.
        val _openCallback = RoomOpenHelper(configuration, object : RoomOpenHelper.Delegate(16) {
            override fun createAllTables(_db: SupportSQLiteDatabase) {
                // Runs the SCHEMA statements in list order, so each table exists before the
                // indices created on it. IF NOT EXISTS keeps a repeated run from failing on tables
                // that are already there.
                SCHEMA.forEach { _db.execSQL(it) }
                _db.execSQL(RoomMasterTable.CREATE_QUERY)
                // The master table has to exist before this insert. The row it writes is the
                // identity that RoomOpenHelper reads back on later opens.
                _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH))
            }

            // Drops the 22 tables in SCHEMA order, and their indices go with them; afterwards each
            // registered callback hears of the destructive migration. The ?. skips that loop when
            // no callback list is set.
            override fun dropAllTables(_db: SupportSQLiteDatabase) {
                _db.execSQL("DROP TABLE IF EXISTS `t_address_books`")
                _db.execSQL("DROP TABLE IF EXISTS `t_address_book_sections`")
                _db.execSQL("DROP TABLE IF EXISTS `t_completed_quests`")
                _db.execSQL("DROP TABLE IF EXISTS `t_last_referenced_resource_version`")
                _db.execSQL("DROP TABLE IF EXISTS `t_home_grid_menu`")
                _db.execSQL("DROP TABLE IF EXISTS `t_home_style_settings`")
                _db.execSQL("DROP TABLE IF EXISTS `t_venture_task_list_settings`")
                _db.execSQL("DROP TABLE IF EXISTS `t_access_tokens`")
                _db.execSQL("DROP TABLE IF EXISTS `t_scrip_datas`")
                _db.execSQL("DROP TABLE IF EXISTS `t_scrip_widget_relations`")
                _db.execSQL("DROP TABLE IF EXISTS `t_tomestone_datas`")
                _db.execSQL("DROP TABLE IF EXISTS `t_tomestone_widget_relations`")
                _db.execSQL("DROP TABLE IF EXISTS `t_satisfaction_datas`")
                _db.execSQL("DROP TABLE IF EXISTS `t_satisfaction_widget_relations`")
                _db.execSQL("DROP TABLE IF EXISTS `t_fc_details`")
                _db.execSQL("DROP TABLE IF EXISTS `t_market_sales_notification`")
                _db.execSQL("DROP TABLE IF EXISTS `t_retainer_venture_history`")
                _db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_messages`")
                _db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_reactions`")
                _db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_members`")
                _db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_stamps`")
                _db.execSQL("DROP TABLE IF EXISTS `t_eorzea_alarms`")
                mCallbacks?.forEach { it.onDestructiveMigration(_db) }
            }

            // RoomOpenHelper calls this after createAllTables on a new file, so callbacks already
            // see the finished schema.
            override fun onCreate(_db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(_db) }
            }

            // Stores the open connection for RoomDatabase and sets up the invalidation tracker's
            // bookkeeping on it. The builder's callbacks run last, when the tracker is ready.
            override fun onOpen(_db: SupportSQLiteDatabase) {
                mDatabase = _db
                internalInitInvalidationTracker(_db)
                mCallbacks?.forEach { it.onOpen(_db) }
            }

            // Removes Room's full-text-search sync triggers before a migration runs. onPostMigrate
            // has none to restore, because SCHEMA declares no FTS table.
            override fun onPreMigrate(_db: SupportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(_db)
            }

            override fun onPostMigrate(_db: SupportSQLiteDatabase) {
            }

            // Every table of SCHEMA must be there with at least the columns it declares
            override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // Index statements do not match TABLE_NAME and are skipped by continue. Column
                // types, nullability, defaults, keys and indices are therefore not compared; only
                // column names are.
                for (sql in SCHEMA) {
                    val table = TABLE_NAME.find(sql)?.groupValues?.get(1) ?: continue
                    // Only the text after the first parenthesis is searched, so the table's own
                    // backquoted name is not counted as a column. For example, for
                    // t_completed_quests the set is {cid, quest}. PRIMARY KEY(`cid`, `quest`) adds
                    // nothing, because its names are not followed by TEXT or INTEGER.
                    val expected = COLUMN_NAME.findAll(sql.substringAfter("(")).map { it.groupValues[1] }.toSet()
                    // Reads the column names the table actually has in the file. A table that is
                    // missing gives no columns, so it fails the same way as a table that lacks a
                    // column, while extra columns on disk pass.
                    val found = TableInfo.read(_db, table).columns.keys
                    if (!found.containsAll(expected)) {
                        // The first table that does not match ends the check. The message lists
                        // both sets, and a false result makes RoomOpenHelper reject the migration.
                        return RoomOpenHelper.ValidationResult(false, "$table\n Expected: $expected\n Found: $found")
                    }
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, IDENTITY_HASH, IDENTITY_HASH)
        // The helper is configured with the context and file name from the Room configuration and
        // with the callback above. The factory chosen in the Room builder decides which SQLite
        // implementation actually opens the file.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build()
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * The two empty maps mean there are no shadow tables and no views. The 22 names are the tables
     * whose writes observers can be told about; a table left out here never triggers invalidation.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        return InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0),

            "t_address_books",
            "t_address_book_sections",
            "t_completed_quests",
            "t_last_referenced_resource_version",
            "t_home_grid_menu",
            "t_home_style_settings",
            "t_venture_task_list_settings",
            "t_access_tokens",
            "t_scrip_datas",
            "t_scrip_widget_relations",
            "t_tomestone_datas",
            "t_tomestone_widget_relations",
            "t_satisfaction_datas",
            "t_satisfaction_widget_relations",
            "t_fc_details",
            "t_market_sales_notification",
            "t_retainer_venture_history",
            "t_firestorechat_messages",
            "t_firestorechat_reactions",
            "t_firestorechat_members",
            "t_firestorechat_stamps",
            "t_eorzea_alarms")
    }

    /**
     * Empties every table but keeps the schema and room_master_table. assertNotMainThread throws
     * on the main thread unless the builder allowed main-thread queries.
     */
    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.getOpenHelper().writableDatabase
        try {
            // All 22 deletes share one transaction, so if any of them throws, none is committed.
            super.beginTransaction()
            // SCHEMA declares no foreign keys or triggers, so the order of these deletes has no
            // effect on the outcome.
            _db.execSQL("DELETE FROM `t_address_books`")
            _db.execSQL("DELETE FROM `t_address_book_sections`")
            _db.execSQL("DELETE FROM `t_completed_quests`")
            _db.execSQL("DELETE FROM `t_last_referenced_resource_version`")
            _db.execSQL("DELETE FROM `t_home_grid_menu`")
            _db.execSQL("DELETE FROM `t_home_style_settings`")
            _db.execSQL("DELETE FROM `t_venture_task_list_settings`")
            _db.execSQL("DELETE FROM `t_access_tokens`")
            _db.execSQL("DELETE FROM `t_scrip_datas`")
            _db.execSQL("DELETE FROM `t_scrip_widget_relations`")
            _db.execSQL("DELETE FROM `t_tomestone_datas`")
            _db.execSQL("DELETE FROM `t_tomestone_widget_relations`")
            _db.execSQL("DELETE FROM `t_satisfaction_datas`")
            _db.execSQL("DELETE FROM `t_satisfaction_widget_relations`")
            _db.execSQL("DELETE FROM `t_fc_details`")
            _db.execSQL("DELETE FROM `t_market_sales_notification`")
            _db.execSQL("DELETE FROM `t_retainer_venture_history`")
            _db.execSQL("DELETE FROM `t_firestorechat_messages`")
            _db.execSQL("DELETE FROM `t_firestorechat_reactions`")
            _db.execSQL("DELETE FROM `t_firestorechat_members`")
            _db.execSQL("DELETE FROM `t_firestorechat_stamps`")
            _db.execSQL("DELETE FROM `t_eorzea_alarms`")
            super.setTransactionSuccessful()
        } finally {
            // Runs after a failed delete as well; the transaction rolls back unless
            // setTransactionSuccessful was reached.
            super.endTransaction()
            // A FULL checkpoint copies the write-ahead log back into the main file before VACUUM
            // rebuilds it. The cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction. For example, if the caller already had a
            // transaction open, the nested endTransaction leaves inTransaction() true, so VACUUM
            // is skipped and the file is not shrunk.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    // No DAO uses a type converter; the JSON columns are encoded inside the DAOs
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        // Keyed by DAO interface, with one entry for each of the 20 abstract accessor types.
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap[AlarmDao::class.java] = emptyList()
        _typeConvertersMap[AddressBookDao::class.java] = emptyList()
        _typeConvertersMap[AddressBookSectionDao::class.java] = emptyList()
        _typeConvertersMap[ChatMemberDao::class.java] = emptyList()
        _typeConvertersMap[CompletedQuestDao::class.java] = emptyList()
        _typeConvertersMap[FcRepository::class.java] = emptyList()
        _typeConvertersMap[HomeGridMenuDao::class.java] = emptyList()
        _typeConvertersMap[HomeStyleDao::class.java] = emptyList()
        _typeConvertersMap[LastResourceVersionDao::class.java] = emptyList()
        _typeConvertersMap[CharacterDataStore::class.java] = emptyList()
        _typeConvertersMap[MessageDao::class.java] = emptyList()
        _typeConvertersMap[RetainerVentureDao::class.java] = emptyList()
        _typeConvertersMap[ListStore::class.java] = emptyList()
        _typeConvertersMap[SatisfactionDao::class.java] = emptyList()
        _typeConvertersMap[SatisfactionWidgetDao::class.java] = emptyList()
        _typeConvertersMap[ScripDataDao::class.java] = emptyList()
        _typeConvertersMap[ScripWidgetRelationDao::class.java] = emptyList()
        _typeConvertersMap[StampDao::class.java] = emptyList()
        _typeConvertersMap[TomestoneDataDao::class.java] = emptyList()
        _typeConvertersMap[TomestoneWidgetRelationDao::class.java] = emptyList()
        return _typeConvertersMap
    }

    /**
     * Returns the cached DAO without locking when one exists. Otherwise it locks on this database
     * object, which every accessor shares, checks again so two racing threads build only one
     * AlarmDaoImpl, and caches the result. Each accessor below follows the same pattern.
     */
    override fun alarmDao(): AlarmDao {
        _alarmDao?.let { return it }
        synchronized(this) {
            if (_alarmDao == null) {
                _alarmDao = AlarmDaoImpl(this)
            }
            // The !! holds because the field was set just above under this lock, and nothing in
            // this class sets it back to null.
            return _alarmDao!!
        }
    }

    override fun addressBookDao(): AddressBookDao {
        _addressBookDao?.let { return it }
        synchronized(this) {
            if (_addressBookDao == null) {
                _addressBookDao = AddressBookDaoImpl(this)
            }
            return _addressBookDao!!
        }
    }

    override fun addressBookSectionDao(): AddressBookSectionDao {
        _addressBookSectionDao?.let { return it }
        synchronized(this) {
            if (_addressBookSectionDao == null) {
                _addressBookSectionDao = AddressBookSectionDaoImpl(this)
            }
            return _addressBookSectionDao!!
        }
    }

    override fun chatMemberDao(): ChatMemberDao {
        _chatMemberDao?.let { return it }
        synchronized(this) {
            if (_chatMemberDao == null) {
                _chatMemberDao = ChatMemberDaoImpl(this)
            }
            return _chatMemberDao!!
        }
    }

    override fun completedQuestDao(): CompletedQuestDao {
        _completedQuestDao?.let { return it }
        synchronized(this) {
            if (_completedQuestDao == null) {
                _completedQuestDao = CompletedQuestDaoImpl(this)
            }
            return _completedQuestDao!!
        }
    }

    /**
     * Builds a FreeCompanyDetailDao, the class this database uses for the FcRepository type.
     */
    override fun fcDetailDao(): FcRepository {
        _fcDetailDao?.let { return it }
        synchronized(this) {
            if (_fcDetailDao == null) {
                _fcDetailDao = FreeCompanyDetailDao(this)
            }
            return _fcDetailDao!!
        }
    }

    override fun homeGridMenuDao(): HomeGridMenuDao {
        _homeGridMenuDao?.let { return it }
        synchronized(this) {
            if (_homeGridMenuDao == null) {
                _homeGridMenuDao = HomeGridMenuDaoImpl(this)
            }
            return _homeGridMenuDao!!
        }
    }

    override fun homeStyleDao(): HomeStyleDao {
        _homeStyleDao?.let { return it }
        synchronized(this) {
            if (_homeStyleDao == null) {
                _homeStyleDao = HomeStyleDaoImpl(this)
            }
            return _homeStyleDao!!
        }
    }

    override fun lastResourceVersionDao(): LastResourceVersionDao {
        _lastResourceVersionDao?.let { return it }
        synchronized(this) {
            if (_lastResourceVersionDao == null) {
                _lastResourceVersionDao = LastResourceVersionDaoImpl(this)
            }
            return _lastResourceVersionDao!!
        }
    }

    /**
     * Builds a MarketSalesNotificationDaoImpl and returns it as a CharacterDataStore;
     * notificationDao() in the parent class reaches the same object.
     */
    override fun marketSalesNotificationDao(): CharacterDataStore {
        _marketSalesNotificationDao?.let { return it }
        synchronized(this) {
            if (_marketSalesNotificationDao == null) {
                _marketSalesNotificationDao = MarketSalesNotificationDaoImpl(this)
            }
            return _marketSalesNotificationDao!!
        }
    }

    override fun messageDao(): MessageDao {
        _messageDao?.let { return it }
        synchronized(this) {
            if (_messageDao == null) {
                _messageDao = MessageDaoImpl(this)
            }
            return _messageDao!!
        }
    }

    override fun retainerVentureDao(): RetainerVentureDao {
        _retainerVentureDao?.let { return it }
        synchronized(this) {
            if (_retainerVentureDao == null) {
                _retainerVentureDao = RetainerVentureDaoImpl(this)
            }
            return _retainerVentureDao!!
        }
    }

    /**
     * Builds a TaskListSettingsDaoImpl and returns it as a ListStore.
     */
    override fun retainerVentureTaskListSettingDao(): ListStore {
        _retainerVentureTaskListSettingDao?.let { return it }
        synchronized(this) {
            if (_retainerVentureTaskListSettingDao == null) {
                _retainerVentureTaskListSettingDao = TaskListSettingsDaoImpl(this)
            }
            return _retainerVentureTaskListSettingDao!!
        }
    }

    /**
     * Builds the satisfaction data DAO; favoriteDao() in the parent class returns this same
     * instance.
     */
    override fun widgetDao(): SatisfactionDao {
        _widgetDao?.let { return it }
        synchronized(this) {
            if (_widgetDao == null) {
                _widgetDao = SatisfactionDaoImpl(this)
            }
            return _widgetDao!!
        }
    }

    override fun widgetRelationDao(): SatisfactionWidgetDao {
        _widgetRelationDao?.let { return it }
        synchronized(this) {
            if (_widgetRelationDao == null) {
                _widgetRelationDao = SatisfactionWidgetDaoImpl(this)
            }
            return _widgetRelationDao!!
        }
    }

    /**
     * Builds the scrip data DAO; storageDao() in the parent class returns this same instance.
     */
    override fun scripWidgetDao(): ScripDataDao {
        _scripWidgetDao?.let { return it }
        synchronized(this) {
            if (_scripWidgetDao == null) {
                _scripWidgetDao = ScripDataDaoImpl(this)
            }
            return _scripWidgetDao!!
        }
    }

    override fun scripWidgetRelationDao(): ScripWidgetRelationDao {
        _scripWidgetRelationDao?.let { return it }
        synchronized(this) {
            if (_scripWidgetRelationDao == null) {
                _scripWidgetRelationDao = ScripWidgetRelationDaoImpl(this)
            }
            return _scripWidgetRelationDao!!
        }
    }

    override fun stampDao(): StampDao {
        _stampDao?.let { return it }
        synchronized(this) {
            if (_stampDao == null) {
                _stampDao = StampDaoImpl(this)
            }
            return _stampDao!!
        }
    }

    /**
     * Builds the tomestone data DAO; itemDao() in the parent class returns this same instance.
     */
    override fun tomestoneWidgetDao(): TomestoneDataDao {
        _tomestoneWidgetDao?.let { return it }
        synchronized(this) {
            if (_tomestoneWidgetDao == null) {
                _tomestoneWidgetDao = TomestoneDataDaoImpl(this)
            }
            return _tomestoneWidgetDao!!
        }
    }

    override fun tomestoneWidgetRelationDao(): TomestoneWidgetRelationDao {
        _tomestoneWidgetRelationDao?.let { return it }
        synchronized(this) {
            if (_tomestoneWidgetRelationDao == null) {
                _tomestoneWidgetRelationDao = TomestoneWidgetRelationDaoImpl(this)
            }
            return _tomestoneWidgetRelationDao!!
        }
    }

    /**
     * createAllTables and onValidateSchema both use SCHEMA, so editing a statement here changes
     * what a new install creates and, through its column names, what an existing file must
     * contain.
     */
    companion object {
        // The tables and indices of version 16, as Room would create them
        val SCHEMA = listOf(
            "CREATE TABLE IF NOT EXISTS `t_address_books` (`address_book_id` TEXT NOT NULL, `section_id` TEXT NOT NULL, `cid` TEXT NOT NULL, `accid` INTEGER NOT NULL DEFAULT 0, `character_name` TEXT NOT NULL, `dc_name` TEXT NOT NULL, `world` TEXT NOT NULL, `portrait` TEXT NOT NULL, `is_sight_user` INTEGER NOT NULL, `is_visible_online_status` INTEGER NOT NULL, `has_deleted` INTEGER NOT NULL, PRIMARY KEY(`address_book_id`))",
            "CREATE TABLE IF NOT EXISTS `t_address_book_sections` (`section_id` TEXT NOT NULL, `section_type` TEXT NOT NULL, `section_name` TEXT NOT NULL, `dc_name` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`section_id`))",
            "CREATE TABLE IF NOT EXISTS `t_completed_quests` (`cid` TEXT NOT NULL, `quest` INTEGER NOT NULL, PRIMARY KEY(`cid`, `quest`))",
            "CREATE TABLE IF NOT EXISTS `t_last_referenced_resource_version` (`cid` TEXT NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`cid`))",
            "CREATE TABLE IF NOT EXISTS `t_home_grid_menu` (`id` TEXT NOT NULL, `cid` TEXT NOT NULL, `type` TEXT NOT NULL, `order` INTEGER NOT NULL, `page` INTEGER NOT NULL, `timezone` INTEGER, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `t_home_style_settings` (`cid` TEXT NOT NULL, `total_page` INTEGER NOT NULL, `text_color` TEXT NOT NULL, `menu_button_color` TEXT NOT NULL, `wallpaper_nex_key` INTEGER NOT NULL, PRIMARY KEY(`cid`))",
            "CREATE TABLE IF NOT EXISTS `t_venture_task_list_settings` (`cid` TEXT NOT NULL, `default_list` TEXT NOT NULL, `sort_order` TEXT NOT NULL, `show_unavailable` INTEGER NOT NULL, PRIMARY KEY(`cid`))",
            "CREATE TABLE IF NOT EXISTS `t_access_tokens` (`cid` TEXT PRIMARY KEY NOT NULL, `secret` TEXT DEFAULT NULL, `access_token` TEXT DEFAULT NULL, `refresh_token` TEXT DEFAULT NULL, `expire` INTEGER NOT NULL, `type` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `t_scrip_datas` (`cid` TEXT PRIMARY KEY NOT NULL, `warning` TEXT NOT NULL, `maintenance` TEXT NOT NULL, `data` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `t_scrip_widget_relations` (`wid` TEXT PRIMARY KEY NOT NULL, `cid` TEXT NOT NULL, `config` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `t_tomestone_datas` (`cid` TEXT PRIMARY KEY NOT NULL, `warning` TEXT NOT NULL, `maintenance` TEXT NOT NULL, `data` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `t_tomestone_widget_relations` (`wid` TEXT PRIMARY KEY NOT NULL, `cid` TEXT NOT NULL, `config` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `t_satisfaction_datas` (`cid` TEXT NOT NULL, `npc_id` INTEGER NOT NULL, `warning` TEXT NOT NULL, `maintenance` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`cid`, `npc_id`))",
            "CREATE TABLE IF NOT EXISTS `t_satisfaction_widget_relations` (`wid` TEXT PRIMARY KEY NOT NULL, `cid` TEXT NOT NULL, `config` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `t_fc_details` (`fcid` TEXT NOT NULL, `rid` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `name` TEXT NOT NULL, `chat_room_operate_status` TEXT NOT NULL, `master_cid` TEXT NOT NULL, `lodestone_path` TEXT NOT NULL, `crest_base_path` TEXT NOT NULL, `crest_frame_path` TEXT NOT NULL, `crest_symbol_path` TEXT NOT NULL, PRIMARY KEY(`fcid`, `my_cid`))",
            "CREATE TABLE IF NOT EXISTS `t_market_sales_notification` (`my_cid` TEXT NOT NULL, `interval` TEXT NOT NULL, `time_range` TEXT NOT NULL, `time_range_value` TEXT NOT NULL, PRIMARY KEY(`my_cid`))",
            "CREATE TABLE IF NOT EXISTS `t_retainer_venture_history` (`retainer_id` TEXT NOT NULL, `cid` TEXT NOT NULL, `class_job` TEXT NOT NULL, `task_id` INTEGER NOT NULL, `requested_at` INTEGER NOT NULL, PRIMARY KEY(`retainer_id`, `cid`, `class_job`, `task_id`))",
            "CREATE TABLE IF NOT EXISTS `t_firestorechat_messages` (`uuid` TEXT NOT NULL, `rid` TEXT NOT NULL, `cid` TEXT, `type` TEXT, `text` TEXT, `relation_id` TEXT, `message_args` TEXT, `message_args_cids` TEXT, `my_cid` TEXT NOT NULL, `sub_type` TEXT, `created_at_ns` INTEGER NOT NULL, `updated_at_ns` INTEGER NOT NULL, `reaction_updated_at_ns` INTEGER NOT NULL, PRIMARY KEY(`my_cid`, `rid`, `uuid`))",
            "CREATE INDEX IF NOT EXISTS `index_t_firestorechat_messages_rid` ON `t_firestorechat_messages` (`rid`)",
            "CREATE INDEX IF NOT EXISTS `index_t_firestorechat_messages_type` ON `t_firestorechat_messages` (`type`)",
            "CREATE INDEX IF NOT EXISTS `index_t_firestorechat_messages_relation_id` ON `t_firestorechat_messages` (`relation_id`)",
            "CREATE INDEX IF NOT EXISTS `index_t_firestorechat_messages_created_at_ns` ON `t_firestorechat_messages` (`created_at_ns`)",
            "CREATE INDEX IF NOT EXISTS `index_t_firestorechat_messages_updated_at_ns` ON `t_firestorechat_messages` (`updated_at_ns`)",
            "CREATE INDEX IF NOT EXISTS `index_t_firestorechat_messages_reaction_updated_at_ns` ON `t_firestorechat_messages` (`reaction_updated_at_ns`)",
            "CREATE TABLE IF NOT EXISTS `t_firestorechat_reactions` (`cid` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `message_uuid` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `emoji_tag` TEXT NOT NULL, `display_order` INTEGER NOT NULL, PRIMARY KEY(`cid`))",
            "CREATE INDEX IF NOT EXISTS `index_t_firestorechat_reactions_message_uuid` ON `t_firestorechat_reactions` (`message_uuid`)",
            "CREATE TABLE IF NOT EXISTS `t_firestorechat_members` (`rid` TEXT NOT NULL, `relation_id` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `cid` TEXT NOT NULL, PRIMARY KEY(`my_cid`, `rid`, `cid`))",
            "CREATE TABLE IF NOT EXISTS `t_firestorechat_stamps` (`key` INTEGER NOT NULL, `display_order` INTEGER NOT NULL, `stamp_count` INTEGER NOT NULL, PRIMARY KEY(`key`))",
            "CREATE TABLE IF NOT EXISTS `t_eorzea_alarms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `aid` TEXT NOT NULL, `cid` TEXT NOT NULL, `base_time` TEXT NOT NULL, `repeat` INTEGER NOT NULL, `hours` INTEGER NOT NULL, `mins` INTEGER NOT NULL, `description` TEXT NOT NULL, `sound` TEXT NOT NULL, `minutes_before` INTEGER NOT NULL, `category` INTEGER NOT NULL, `device_time_zone` TEXT NOT NULL, `active` INTEGER NOT NULL, `reserve_time` INTEGER NOT NULL, `supposed_time` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_t_eorzea_alarms_aid` ON `t_eorzea_alarms` (`aid`)",
        )

        /**
         * Anchored at the start, it matches only table statements and captures the backquoted
         * name; for example, the t_eorzea_alarms statement gives t_eorzea_alarms. CREATE INDEX and
         * CREATE UNIQUE INDEX lines give no match.
         */
        val TABLE_NAME = Regex("^CREATE TABLE IF NOT EXISTS `(\\w+)`")

        // Backquoted names followed by a type; PRIMARY KEY(`a`, `b`) lists are not matched
        val COLUMN_NAME = Regex("`(\\w+)` (?:TEXT|INTEGER)")

        // Room stores this in room_master_table and compares it on every open
        const val IDENTITY_HASH = "70affc995d96474b537f07a825be0aa4"
    }
}
