/*
 * Declares the Room database's DAO accessors: twenty abstract ones that SightRoomDatabase_Impl
 * implements, plus plain methods that each forward to one of them. Because a forwarding method
 * only calls its abstract accessor, it returns the same cached DAO object, so callers using either
 * name share one instance.
 */
package com.quanefen.sight.db.room

import androidx.room.RoomDatabase
import app.db.dao.AddressBookDao
import app.db.dao.AddressBookSectionDao
import app.db.dao.AlarmDao
import app.db.dao.CharacterDataStore
import app.db.dao.ChatMemberDao
import app.db.dao.CompletedQuestDao
import app.db.dao.FcRepository
import app.db.dao.HomeGridMenuDao
import app.db.dao.HomeStyleDao
import app.db.dao.LastResourceVersionDao
import app.db.dao.ListStore
import app.db.dao.MessageDao
import app.db.dao.RetainerVentureDao
import app.db.dao.SatisfactionDao
import app.db.dao.SatisfactionWidgetDao
import app.db.dao.ScripDataDao
import app.db.dao.ScripWidgetRelationDao
import app.db.dao.StampDao
import app.db.dao.TomestoneDataDao
import app.db.dao.TomestoneWidgetRelationDao

/**
 * SightRoom.db, opened by SightDatabaseProvider; SightRoomDatabase_Impl holds the schema.
 */
abstract class SightRoomDatabase : RoomDatabase() {
    /**
     * The implementation builds each DAO on its first call and returns that same object
     * afterwards.
     */
    abstract fun alarmDao(): AlarmDao
    abstract fun addressBookDao(): AddressBookDao
    abstract fun addressBookSectionDao(): AddressBookSectionDao
    abstract fun chatMemberDao(): ChatMemberDao
    abstract fun completedQuestDao(): CompletedQuestDao
    /**
     * The free company DAO is typed as FcRepository, and the implementation supplies a
     * FreeCompanyDetailDao.
     */
    abstract fun fcDetailDao(): FcRepository
    abstract fun homeGridMenuDao(): HomeGridMenuDao
    /** The home clock tile reaches the home grid table under this name. */
    fun homeMenuItemDao(): HomeGridMenuDao = homeGridMenuDao()
    abstract fun homeStyleDao(): HomeStyleDao
    abstract fun lastResourceVersionDao(): LastResourceVersionDao
    /**
     * The market sales notification DAO is declared as CharacterDataStore, and notificationDao()
     * returns the same object.
     */
    abstract fun marketSalesNotificationDao(): CharacterDataStore
    abstract fun messageDao(): MessageDao
    abstract fun retainerVentureDao(): RetainerVentureDao
    abstract fun retainerVentureTaskListSettingDao(): ListStore
    /**
     * widgetDao and widgetRelationDao serve the satisfaction data and its widget links;
     * favoriteDao() forwards to widgetDao.
     */
    abstract fun widgetDao(): SatisfactionDao
    abstract fun widgetRelationDao(): SatisfactionWidgetDao
    abstract fun scripWidgetDao(): ScripDataDao
    abstract fun scripWidgetRelationDao(): ScripWidgetRelationDao
    abstract fun stampDao(): StampDao
    abstract fun tomestoneWidgetDao(): TomestoneDataDao
    abstract fun tomestoneWidgetRelationDao(): TomestoneWidgetRelationDao

    // The app data deletion (DeleteAppDataAction) reaches the character's tables under these names.
    fun itemDao(): TomestoneDataDao = tomestoneWidgetDao()
    /**
     * storageDao() and scripWidgetDao() return one and the same object.
     */
    fun storageDao(): ScripDataDao = scripWidgetDao()
    fun favoriteDao(): SatisfactionDao = widgetDao()
    fun settingDao(): HomeStyleDao = homeStyleDao()
    fun notificationDao(): CharacterDataStore = marketSalesNotificationDao()
    fun chatDao(): MessageDao = messageDao()
    fun resourceDao(): LastResourceVersionDao = lastResourceVersionDao()
}
