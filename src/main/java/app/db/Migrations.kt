/*
 * Defines Room migration steps for the local database. Steps 1 to 12 run one shared list of
 * statements that creates any version 12 table or index that is absent. Migration13To14 makes the
 * tomestone widget relation table again and adds the widget data tables. Both send their SQL
 * through executeAll, which runs the statements one at a time in the order given. Each class
 * covers a single version step, so a file moves forward by running the steps in turn.
 */
package app.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The steps below version 12 are not kept in the tree. Each one creates the tables of version 12
 * that are still missing, so an older file reaches the layout Migration12To13 starts from; a
 * table that already exists is left as it is.
 */
abstract class CreateVersion12TablesMigration(startVersion: Int) : Migration(startVersion, startVersion + 1) {
    /**
     * Every statement uses IF NOT EXISTS, so running this list again at each later step changes
     * nothing: tables an earlier step made are kept, rows included.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // Each index comes after its table, because CREATE INDEX needs the table to exist. The
        // unique index on aid means no two rows of t_eorzea_alarms can share an aid.
        executeAll(database,
            "CREATE TABLE IF NOT EXISTS `t_address_books` (`address_book_id` TEXT NOT NULL, `section_id` TEXT NOT NULL, `cid` TEXT NOT NULL, `character_name` TEXT NOT NULL, `dc_name` TEXT NOT NULL, `world` TEXT NOT NULL, `portrait` TEXT NOT NULL, `is_sight_user` INTEGER NOT NULL, `is_visible_online_status` INTEGER NOT NULL, `has_deleted` INTEGER NOT NULL, PRIMARY KEY(`address_book_id`))",
            "CREATE TABLE IF NOT EXISTS `t_address_book_sections` (`section_id` TEXT NOT NULL, `section_type` TEXT NOT NULL, `section_name` TEXT NOT NULL, `dc_name` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`section_id`))",
            "CREATE TABLE IF NOT EXISTS `t_access_tokens` (`cid` TEXT PRIMARY KEY NOT NULL, `secret` TEXT DEFAULT NULL, `access_token` TEXT DEFAULT NULL, `refresh_token` TEXT DEFAULT NULL, `expire` INTEGER NOT NULL, `type` INTEGER NOT NULL)",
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
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_t_eorzea_alarms_aid` ON `t_eorzea_alarms` (`aid`)"
        )
    }
}

/**
 * Each subclass passes its start version n and gets Migration(n, n + 1). For example,
 * Migration1To2 passes 1 and gets Migration(1, 2). Run in turn from version 1, the list runs
 * eleven times up to 12, and only the first pass creates anything.
 */
class Migration1To2 : CreateVersion12TablesMigration(1)
class Migration2To3 : CreateVersion12TablesMigration(2)
class Migration3To4 : CreateVersion12TablesMigration(3)
class Migration4To5 : CreateVersion12TablesMigration(4)
class Migration5To6 : CreateVersion12TablesMigration(5)
class Migration6To7 : CreateVersion12TablesMigration(6)
class Migration7To8 : CreateVersion12TablesMigration(7)
class Migration8To9 : CreateVersion12TablesMigration(8)
class Migration9To10 : CreateVersion12TablesMigration(9)
class Migration10To11 : CreateVersion12TablesMigration(10)
/**
 * The last shared step; its end version 12 is the layout that the list produces.
 */
class Migration11To12 : CreateVersion12TablesMigration(11)

/**
 * Adds the widget tables. The tomestone relation gets no config column here; Migration14To15 adds
 * it with a default.
 */
class Migration13To14 : Migration(13, 14) {
    /**
     * The relation table is dropped and created again without IF NOT EXISTS, so its old rows are
     * lost and it ends with exactly wid and cid. The other tables are created only when absent.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // The drop must come first, because the plain CREATE TABLE after it would fail while the
        // table still exists.
        executeAll(database,
            "DROP TABLE IF EXISTS t_tomestone_widget_relations",
            "CREATE TABLE `t_tomestone_widget_relations` (`wid` TEXT PRIMARY KEY NOT NULL, `cid` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `t_tomestone_datas` (`cid` TEXT PRIMARY KEY NOT NULL, `warning` TEXT NOT NULL, `maintenance` TEXT NOT NULL, `data` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `t_satisfaction_datas` (`cid` TEXT NOT NULL, `npc_id` INTEGER NOT NULL, `warning` TEXT NOT NULL, `maintenance` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`cid`, `npc_id`))",
            "CREATE TABLE IF NOT EXISTS `t_satisfaction_widget_relations` (`wid` TEXT PRIMARY KEY NOT NULL, `cid` TEXT NOT NULL, `config` TEXT NOT NULL)"
        )
    }
}

/**
 * Runs each statement with execSQL in the order of the arguments. If one statement throws, the
 * statements after it are not run.
 */
fun executeAll(database: SupportSQLiteDatabase, vararg statements: String) {
    statements.forEach { database.execSQL(it) }
}
