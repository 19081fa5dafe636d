/*
 * A process-wide object that loads lookup lists from the sight.sqlite and game.sqlite databases,
 * or from the ClockCatalog and GameDataRepository helpers, on first use and answers look-ups by
 * scanning them linearly. Each list sits in a nullable field: a getter fills it when it is null,
 * then searches it, and when the database cannot be opened the field stays null so the next call
 * tries again. Dialogs, announcements and banners are found in two steps: a menu entry is matched
 * first, and its key then selects the target record. The rewards, kinds and names lists first
 * reuse the shared StorageManager helper lists and write what they load from game.sqlite back into
 * them. clear() nulls every field here so that later calls reload.
 */
package app.common.data

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.compat3.DatabaseMigration
import app.dao.IconDao
import app.dao.StringDefineDao
import app.db.repo.CategoryQuery
import app.db.repo.ClockCatalog
import app.db.repo.GameDataRepository
import app.db.repo.MapQuery
import app.db.repo.ScheduleCategoryQuery
import app.key.ClassJobEntry
import app.key.CurrencyEntry
import app.key.EntryListItem
import app.key.IntTripleStringKey
import app.key.ListingDetail
import app.menu.MenuQuery
import app.model.AlarmCategory
import app.model.AnnounceMessage
import app.model.ApiError
import app.model.Banner
import app.model.Category
import app.model.DialogMessage
import app.model.Event
import app.model.Extra
import app.model.LinkEntry
import app.model.MenuEntry
import app.model.MessengerIcon
import app.model.Quest
import app.model.ScheduleAlarm
import app.model.ScheduleCategory
import app.model.StringDefine
import app.model.Title
import app.quest.QuestQuery
import app.state.StorageManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.AppSettingDao
import com.quanefen.sight.db.dao.app.NotificationDao

object SightRepository {
    /**
     * Cleared by clear() along with the other caches.
     */
    var lookup: LinkedHashMap<Any, Any>? = null
    var pageCache: LinkedHashMap<Any, Any>? = null

    /**
     * Notifications from sight.sqlite, loaded by findBanner; null means not loaded yet.
     */
    var banners: ArrayList<Banner>? = null
    /**
     * Loaded by findDialogForEntry with AppSettingDao(2) and matched by key.
     */
    var dialogs: ArrayList<DialogMessage>? = null
    /**
     * Menu entries from ClockCatalog, the index consulted by findDialog, findSubpage, findBanner
     * and the other entry look-ups before the target list is searched by the entry's key.
     */
    var entries: List<MenuEntry>? = null
    @JvmField
    var groups: List<MessengerIcon>? = null
    /**
     * Game string defines used by getNameByKey, which reloads it while it is empty, not only while
     * it is null.
     */
    var names: List<StringDefine>? = null
    /**
     * Categories from game.sqlite, read by getCategoryIdByName.
     */
    var kinds: List<Category>? = null
    var worlds: List<ApiError>? = null
    /**
     * Categories from sight.sqlite, read by getCategoryId and its aliases.
     */
    var tags: List<Category>? = null
    /**
     * String defines from sight.sqlite, read by getZoneName and its aliases.
     */
    var zones: List<StringDefine>? = null
    var states: List<CurrencyEntry>? = null
    var subpages: List<AnnounceMessage>? = null
    /**
     * Backing store of cachedClassJobCategories; nothing here loads it, so it holds only what a
     * caller assigned.
     */
    var relations: Map<Int, List<Int>>? = null
    var colors: List<IntTripleStringKey>? = null
    /**
     * Every entry from GameDataRepository, loaded by hasFlag.
     */
    var flags: List<EntryListItem>? = null
    /**
     * Listing details used by findReward, mirrored in the StorageManager helper.
     */
    var rewards: List<ListingDetail>? = null
    @JvmField
    var detailTabs: List<ClassJobEntry>? = null
    @JvmField
    var scheduleTabs: List<ClassJobEntry>? = null
    @JvmField
    var sights: List<AlarmCategory>? = null
    @JvmField
    var stages: List<ScheduleAlarm>? = null
    var events: List<Event>? = null
    @JvmField
    var tips: List<LinkEntry>? = null
    @JvmField
    var maps: List<ScheduleCategory>? = null
    @JvmField
    var quests: List<Quest>? = null
    var questions: ArrayList<Any>? = null

    var extras: List<Extra>? = null
    var titles: List<Title>? = null

    /**
     * Returns the first listing whose itemId equals itemId, with == on nullable Ints, so a null
     * itemId matches only a listing whose itemId is null. The list comes from the helper's
     * listingDetails, or from game.sqlite with MenuQuery(3) when that is empty.
     */
    fun findReward(itemId: Int?): ListingDetail? {
        if (rewards == null) {
            // A StorageManager is created and published on demand, so later readers share the same
            // helper.
            var storage = StorageManager.instance
            if (storage == null) {
                storage = StorageManager()
                StorageManager.instance = storage
            }
            // A non-empty helper list is taken as is and game.sqlite is not opened.
            var content = storage.helper.listingDetails
            // Fall back to the game database when the shared cache is empty
            if (content.isEmpty()) {
                val context = SightApplication.instance.applicationContext
                val query = MenuQuery(3)
                val openHelper = AppDatabase.getInstance(context, "game.sqlite")
                val loaded = if (openHelper == null) {
                    null
                } else {
                    // The transaction is marked successful only once the query returns; the
                    // finally block ends it either way, and any exception still reaches the
                    // caller.
                    val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val result = query.query(database) as List<ListingDetail>?
                        database.setTransactionSuccessful()
                        result
                    } finally {
                        database.endTransaction()
                    }
                }
                // The instance is read again rather than reusing storage, and a new one is created
                // if it is null at this point.
                var current = StorageManager.instance
                if (current == null) {
                    current = StorageManager()
                    StorageManager.instance = current
                }
                // Returning before rewards is assigned leaves the cache null, so the next call
                // retries the load.
                if (loaded == null) return null
                // An empty result is stored too, and then counts as loaded for rewards.
                current.helper.listingDetails = loaded
                content = loaded
            }
            rewards = content
        }
        return rewards?.firstOrNull { itemId == it.itemId }
    }

    /**
     * Example: worldId 5 selects the first entry whose world.id is 5 and whose kind is "dialog",
     * and that entry's key then picks the dialog.
     */
    fun findDialog(worldId: Int): DialogMessage? {
        if (entries == null) {
            entries = ClockCatalog.menuEntries()
        }

        // Entries with a null world never match, because null.id is never equal to an Int.
        val menuEntry = entries?.firstOrNull { it.world?.id == worldId && it.kind == "dialog" }

        return findDialogForEntry(menuEntry)
    }

    fun findDialogByName(name: String): DialogMessage? {
        if (entries == null) {
            entries = ClockCatalog.menuEntries()
        }

        // The same look-up as findDialog, matching the world's name instead of its id.
        val menuEntry = entries?.firstOrNull { it.world?.name == name && it.kind == "dialog" }

        return findDialogForEntry(menuEntry)
    }

    /**
     * Only an entry of kind "announce" qualifies; announcements load only when such an entry
     * exists.
     */
    fun findSubpage(worldId: Int): AnnounceMessage? {
        if (entries == null) {
            entries = ClockCatalog.menuEntries()
        }

        val menuEntry = entries?.firstOrNull { it.world?.id == worldId && it.kind == "announce" }

        if (menuEntry != null) {
            if (subpages == null) {
                subpages = ClockCatalog.announcements()
            }

            return subpages?.firstOrNull { it.key == menuEntry.key }
        } else {
            return null
        }
    }

    /**
     * Matches the entry's own id, not a world name, and accepts an entry of any kind.
     */
    fun findSubpageByName(id: String): AnnounceMessage? {
        if (entries == null) {
            entries = ClockCatalog.menuEntries()
        }

        val menuEntry = entries?.firstOrNull {
            it.id == id
        }

        if (menuEntry != null) {
            if (subpages == null) {
                subpages = ClockCatalog.announcements()
            }

            return subpages?.firstOrNull { it.key == menuEntry.key }
        } else {
            return null
        }
    }

    /**
     * Matches on the entry id with no kind filter, then resolves the dialog by that entry's key.
     */
    fun findMenuEntry(key: String): DialogMessage? {
        if (entries == null) {
            entries = ClockCatalog.menuEntries()
        }

        val menuEntry = entries?.firstOrNull { it.id == key }

        return findDialogForEntry(menuEntry)
    }

    /**
     * A null entry returns null before anything is loaded, so callers may pass the result of a
     * failed entry search.
     */
    fun findDialogForEntry(entry: MenuEntry?): DialogMessage? {
        if (entry == null) {
            return null
        }

        if (dialogs == null) {
            // Dialogs come from sight.sqlite, while the menu entries come from ClockCatalog.
            val openHelper = AppDatabase.getInstance(SightApplication.instance.applicationContext, "sight.sqlite")
            val list = if (openHelper == null) {
                null
            } else {
                val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val result = AppSettingDao(2, database).query()
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
            // The cast requires the DAO to return an ArrayList or null; a null result leaves
            // dialogs null, so the load is retried on the next call.
            dialogs = list as ArrayList<DialogMessage>?
        }

        // Returns the first dialog sharing the entry's key, or null.
        return dialogs?.firstOrNull { it.key == entry.key }
    }

    /** The dialog of a message entry; the same look-up as [findDialogForEntry]. */
    fun resolveDialog(entry: MenuEntry?): DialogMessage? = findDialogForEntry(entry)

    /**
     * Matches the world name on entries of any kind and returns the entry itself.
     */
    fun findEntryByName(name: String): MenuEntry? {
        if (entries == null) {
            entries = ClockCatalog.menuEntries()
        }

        return entries?.firstOrNull { name == it.world?.name }
    }

    /**
     * The name is compared with the entry id; notifications load only when an entry matches.
     */
    fun findBanner(name: String): Banner? {
        if (entries == null) {
            entries = ClockCatalog.menuEntries()
        }

        val menuEntry = entries?.firstOrNull { it.id == name }

        return if (menuEntry != null) {
            if (banners == null) {
                val openHelper = AppDatabase.getInstance(SightApplication.instance.applicationContext, "sight.sqlite")
                val list = if (openHelper == null) {
                    null
                } else {
                    val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        // NotificationDao(1).all supplies every notification, and the key filter
                        // is applied below.
                        val result = NotificationDao(1, database).all
                        database.setTransactionSuccessful()
                        result
                    } finally {
                        database.endTransaction()
                    }
                }
                banners = list as ArrayList<Banner>?
            }

            banners?.firstOrNull { it.key == menuEntry.key }
        } else {
            null
        }
    }

    /**
     * Loads the worlds from ClockCatalog once and matches on id.
     */
    fun findWorld(key: Int): ApiError? {
        if (worlds == null) {
            worlds = ClockCatalog.worlds()
        }

        return worlds?.firstOrNull { it.id == key }
    }

    /**
     * Matches on the world name, not on its id.
     */
    fun findWorldByName(name: String): ApiError? {
        if (worlds == null) {
            worlds = ClockCatalog.worlds()
        }

        return worlds?.firstOrNull { name == it.name }
    }

    /**
     * Not nullable: it throws NoSuchElementException when no stage has the key, and fails on !!
     * when ClockCatalog.stages() returns null.
     */
    fun findStage(key: Int): ScheduleAlarm {
        if (stages == null) {
            stages = ClockCatalog.stages()
        }

        return stages!!.first { it.key == key }
    }

    /**
     * A null result is not cached and is fetched again on every call.
     */
    fun getDetailTabs(): List<ClassJobEntry>? {
        if (detailTabs == null) {
            detailTabs = GameDataRepository.getEntriesByName("detail")
        }

        return detailTabs
    }

    /**
     * Same pattern as getDetailTabs under the "schedule" name.
     */
    fun getScheduleTabs(): List<ClassJobEntry>? {
        if (scheduleTabs == null) {
            scheduleTabs = GameDataRepository.getEntriesByName("schedule")
        }

        return scheduleTabs
    }

    fun getStages(): List<ScheduleAlarm>? {
        if (stages == null) {
            stages = ClockCatalog.stages()
        }

        return stages
    }

    /**
     * The same lazy, transaction-wrapped read of sight.sqlite as getMaps and getQuests, each with
     * its own query class.
     */
    fun getSights(): List<AlarmCategory>? {
        if (sights == null) {
            val context = SightApplication.instance.applicationContext
            val query = ScheduleCategoryQuery()
            val openHelper = AppDatabase.getInstance(context, "sight.sqlite")
            sights = if (openHelper == null) {
                null
            } else {
                val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val result = query.query(database)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
        }

        return sights
    }

    /**
     * The list behind scheduleCategories, getScheduleCategories and getCategories.
     */
    fun getMaps(): List<ScheduleCategory>? {
        if (maps == null) {
            val context = SightApplication.instance.applicationContext
            val query = MapQuery()
            val openHelper = AppDatabase.getInstance(context, "sight.sqlite")
            maps = if (openHelper == null) {
                null
            } else {
                val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val result = query.query(database)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
        }

        return maps
    }

    /**
     * Quests from sight.sqlite; null if the database cannot be opened.
     */
    fun getQuests(): List<Quest>? {
        if (quests == null) {
            val context = SightApplication.instance.applicationContext
            val query = QuestQuery()
            val openHelper = AppDatabase.getInstance(context, "sight.sqlite")
            quests = if (openHelper == null) {
                null
            } else {
                val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val result = query.query(database)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
        }

        return quests
    }

    /**
     * True when any entry's grades contain key; for example, key 7 with grades [1, 7] on one entry
     * gives true. A null key is true only if some grades list holds null.
     */
    fun hasFlag(key: Int?): Boolean {
        return (flags ?: GameDataRepository.getAllEntries().also { flags = it }).any {
            it.grades.contains(
                key
            )
        }
    }

    /** The schedule categories in display order; empty when sight.sqlite can't be opened. */
    @get:JvmName("scheduleCategoryList")
    val scheduleCategories: List<ScheduleCategory>
        get() = getMaps().orEmpty()

    /**
     * The property's getter is renamed on the JVM because its default name would clash with this
     * function.
     */
    fun getScheduleCategories(): List<ScheduleCategory> = scheduleCategories

    /**
     * Another name for the same sight.sqlite categories.
     */
    fun getCategories(): List<ScheduleCategory> = scheduleCategories

    /** The jobs of the schedule answer screen, and the reminder choices; empty when unreadable. */
    val scheduleJobs: List<ClassJobEntry>
        get() = getScheduleTabs().orEmpty()

    /**
     * The stages from ClockCatalog, or an empty list when they could not be loaded.
     */
    val scheduleAlarms: List<ScheduleAlarm>
        get() = getStages().orEmpty()

    /** A dialog message (see findMenuEntry) under the names the schedule screens use. */
    fun getMessage(key: String): DialogMessage? = findMenuEntry(key)

    /**
     * Same as getMessage: the entry is matched by id, then the dialog by key.
     */
    fun getDialogMessage(key: String): DialogMessage? = findMenuEntry(key)

    /** A string define (see getZoneName), read where no name is stored under the key. */
    fun getResourceId(key: String): String = getZoneName(key)

    /** A reminder choice by key (see findStage). */
    fun getAlarmMaster(key: Int): ScheduleAlarm = findStage(key)

    /** The repository itself, as callers written against the JVM name or "shared" reach it. */
    val INSTANCE: SightRepository
        get() = this

    /**
     * Another name for the object, like INSTANCE and instance.
     */
    val shared: SightRepository
        get() = this

    /** The repository itself, for callers that reach it as SightRepository.instance. */
    val instance: SightRepository
        get() = this

    /** A link template (LINK_* key) from the string definitions. */
    fun getLink(key: String): String = getZoneName(key)

    /** A page address template (WEBVIEW_* key) from the string definitions. */
    fun findUrl(key: String): String = getZoneName(key)

    /**
     * Returns the value of the first sight.sqlite string define with this key, or "" when none
     * matches or the database cannot be opened.
     */
    fun getZoneName(key: String): String {
        if (zones == null) {
            val context = SightApplication.instance.applicationContext
            val query = StringDefineDao()
            val openHelper = AppDatabase.getInstance(context, "sight.sqlite")
            zones = if (openHelper == null) {
                null
            } else {
                val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val result = query.queryStringDefines(database)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
        }

        // On duplicate keys, the first row returned by the query wins.
        return zones?.firstOrNull { key == it.key }?.value ?: ""
    }

    /**
     * Returns the id of the first sight.sqlite category with this name, or -1 when none matches or
     * the table cannot be read.
     */
    fun getCategoryId(name: String): Int {
        if (tags == null) {
            val context = SightApplication.instance.applicationContext
            val query = CategoryQuery()
            val openHelper = AppDatabase.getInstance(context, "sight.sqlite")
            tags = if (openHelper == null) {
                null
            } else {
                val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val result = query.query(database)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
        }

        return tags?.firstOrNull { name == it.name }?.id ?: -1
    }

    /**
     * The same name look-up against game.sqlite categories, through the StorageManager helper; -1
     * when nothing is found.
     */
    fun getCategoryIdByName(name: String): Int {
        if (kinds == null) {
            var storage = StorageManager.instance
            if (storage == null) {
                storage = StorageManager()
                StorageManager.instance = storage
            }
            var content = storage.helper.categories
            // Fall back to the game database when the shared cache is empty
            if (content.isEmpty()) {
                val context = SightApplication.instance.applicationContext
                val query = MenuQuery(1)
                val openHelper = AppDatabase.getInstance(context, "game.sqlite")
                val loaded = if (openHelper == null) {
                    null
                } else {
                    val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val result = query.query(database) as List<Category>?
                        database.setTransactionSuccessful()
                        result
                    } finally {
                        database.endTransaction()
                    }
                }
                var current = StorageManager.instance
                if (current == null) {
                    current = StorageManager()
                    StorageManager.instance = current
                }
                // Returns -1 without caching when game.sqlite cannot be opened, so the next call
                // retries.
                if (loaded == null) return -1
                current.helper.categories = loaded
                content = loaded
            }

            kinds = content
        }

        return kinds?.firstOrNull { name == it.name }?.id ?: -1
    }

    /**
     * Unlike most loaders here, this one reloads while names is empty as well as while it is null.
     */
    fun getNameByKey(key: String): String {
        if (names.isNullOrEmpty()) {
            var storage = StorageManager.instance
            if (storage == null) {
                storage = StorageManager()
                StorageManager.instance = storage
            }
            var list = storage.helper.stringDefines
            // Fall back to the game database when the shared cache is empty
            if (list.isEmpty()) {
                val context = SightApplication.instance.applicationContext
                // DatabaseMigration(4) serves as the string-define query against game.sqlite.
                val query = DatabaseMigration(4)
                val openHelper = AppDatabase.getInstance(context, "game.sqlite")
                val loaded = if (openHelper == null) {
                    null
                } else {
                    val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val result = query.query(database) as List<StringDefine>?
                        database.setTransactionSuccessful()
                        result
                    } finally {
                        database.endTransaction()
                    }
                }
                var current = StorageManager.instance
                if (current == null) {
                    current = StorageManager()
                    StorageManager.instance = current
                }
                // "" when game.sqlite cannot be opened; names stays unset for the next call.
                if (loaded == null) return ""
                current.helper.stringDefines = loaded
                list = loaded
            }

            names = list
        }

        // Returns the value of the first define with the key, or "" when none matches.
        return names?.firstOrNull { key == it.key }?.value ?: ""
    }

    /**
     * Messenger icons from sight.sqlite, loaded once through IconDao.
     */
    fun getGroups(): List<MessengerIcon>? {
        if (groups == null) {
            val context = SightApplication.instance.applicationContext
            val query = IconDao()
            val openHelper = AppDatabase.getInstance(context, "sight.sqlite")
            groups = if (openHelper == null) {
                null
            } else {
                val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val result = query.queryIcons(database)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
        }

        return groups
    }

    /**
     * Resets the fields here but not the StorageManager helper lists, so findReward,
     * getCategoryIdByName and getNameByKey refill from the helper, not the database, unless its
     * list is empty.
     */
    fun clear() {
        flags = null
        banners = null
        dialogs = null
        quests = null
        stages = null
        events = null
        tips = null
        maps = null
        sights = null
        colors = null
        rewards = null
        scheduleTabs = null
        detailTabs = null
        relations = null
        states = null
        tags = null
        worlds = null
        kinds = null
        groups = null
        names = null
        zones = null
        subpages = null
        extras = null
        titles = null
        questions = null
        entries = null
        pageCache = null
        lookup = null
    }

    // The messenger icons of sight.sqlite; empty when it cannot be read.
    fun getMessengerIcons(): List<MessengerIcon> = getGroups().orEmpty()

    // A string define by key (getNameByKey), and its default (getZoneName) for when it is empty.
    fun getValue(key: String): String = getNameByKey(key)

    /**
     * The sight.sqlite value for the key, as opposed to getValue's game.sqlite value.
     */
    fun getDefaultValue(key: String): String = getZoneName(key)

    // The same pair under the names the group settings screen uses.
    fun getString(key: String): String = getValue(key)

    /**
     * Alias of getDefaultValue, reading sight.sqlite defines.
     */
    fun getDefaultString(key: String): String = getDefaultValue(key)

    // A number define of sight.sqlite (such as CHAT_GROUP_MEMBER_MAX), as getCategoryId reads it.
    fun getInt(key: String): Int = getCategoryId(key)

    /** The class/job ids of each ClassJobCategory key, once the market search has read them. */
    var cachedClassJobCategories: Map<Int, List<Int>>?
        get() = relations
        set(value) { relations = value }

    /** The class and job tabs of the item detail (detailTabs); empty when none are defined. */
    val detailClassJobs: List<ClassJobEntry>
        get() = getDetailTabs() ?: emptyList()

    /** The dialog of an error define's number. */
    fun getErrorMessage(errorId: Int): DialogMessage? = findDialog(errorId)

    /** A warning (banner) by name, as findBanner. */
    fun getWarningMessage(name: String): Banner? = findBanner(name)

    /** A URL template from the game string defines; empty when there is none. */
    fun getUrl(key: String): String = getNameByKey(key)

    /** The built-in URL template from the app's string definitions. */
    fun getDefaultUrl(key: String): String = getZoneName(key)

    /** The market town with this key (the registerTown of a listing), or null. */
    fun getTown(townId: Int?): ListingDetail? = findReward(townId)

    /**
     * Crystals carry no durability, so the market checks on durability would refuse them; they
     * are let through as they are.
     */
    fun isMarketExempt(itemKey: Int): Boolean = hasFlag(itemKey)

    /** The character's items of this catalog id (Item key), from every storage. */
    fun loadItemsByCategory(category: Int, characterId: String): List<app.dto2.ItemListDto.ItemEntry> =
        app.db.repo.AppServiceLocator.loadItemsByCategory(category, characterId)

    /** The Eorzea alarm categories; empty before the master data is loaded. */
    val alarmCategories: List<AlarmCategory> get() = getSights() ?: emptyList()

    /** The link stored under the key, as getZoneName reads it. */
    fun zoneById(key: String): String = getZoneName(key)

    /** A refresh limit of the master data, read like the other numeric settings. */
    fun getMaxRefresh(name: String): Int = getCategoryId(name)
}
