package com.quanefen.sight.repository

import app.data.AddressBookSectionData
import app.db.SightDatabaseProvider
import app.db.dao.AddressBookInsertOrReplaceAdapter
import app.dto.AddressBookCharacterDto
import app.dto.AddressBookSectionDto
import app.model.ListType
import app.request.BaseApiProvider
import app.request.AddressBookRequestData
import app.request.TaskManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import param.AddressBookState
import com.quanefen.sight.db.room.SightRoomDatabase
import java.util.UUID

/**
 * The address book by list type: loaded from the server, kept in t_address_book_sections and
 * t_address_books, and read back from there when the server can't be reached.
 */
class AddressBookRepository(
    val database: SightRoomDatabase = SightDatabaseProvider.getInstance().getDatabase()
) {

    /** The sections as last loaded or saved; null until then. */
    var sections: Map<ListType, List<AddressBookSectionData>>? = null

    fun sectionMap(): Map<ListType, List<AddressBookSectionData>>? = sections

    /** The stored sections grouped by list type, in stored order; rows of unknown type are left out. */
    fun loadLocalSections(): Map<ListType, List<AddressBookSectionData>> {
        val stored = database.addressBookSectionDao().getAll()
        val map = LinkedHashMap<ListType, List<AddressBookSectionData>>()
        for (type in ListType.values()) {
            map[type] = stored.filter { ListType.fromType(it.section.sectionType) == type }
                .sortedBy { it.section.order }
        }
        sections = map
        return map
    }

    /** Keeps the map and replaces every stored section and character with it. */
    fun saveSections(map: Map<ListType, List<AddressBookSectionData>>) {
        sections = map
        val all = ArrayList(map.values.flatten())
        database.runInTransaction {
            database.openHelper.writableDatabase.delete("t_address_books", null, null)
            database.addressBookSectionDao().deleteAll()
            database.addressBookSectionDao().insertAll(all)
            AddressBookInsertOrReplaceAdapter(database).insert(all.flatMap { it.characters })
        }
    }

    fun saveBlockList(characters: List<AddressBookCharacterDto>) = saveList(ListType.BLOCK_LIST, characters)

    fun saveFavoriteMembers(characters: List<AddressBookCharacterDto>) = saveList(ListType.FAVORITE_LIST, characters)

    /** Puts the characters into the first section of the type (made when missing) and saves all. */
    private fun saveList(type: ListType, characters: List<AddressBookCharacterDto>) {
        val map = LinkedHashMap(sections ?: loadLocalSections())
        val list = map[type].orEmpty()
        if (list.isEmpty()) {
            val sectionId = characters.firstOrNull()?.sectionId ?: type.type
            map[type] = listOf(AddressBookSectionData(AddressBookSectionDto(sectionId, type.type), characters))
        } else {
            list[0].characters = characters
        }
        saveSections(map)
    }

    /** Loads the address book from the server, saves it and hands the sections on. */
    fun fetchAddressBook(
        onSuccess: (Map<ListType, List<AddressBookSectionData>>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        TaskManager.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = AddressBookRequestData(),
            onSuccess = { response ->
                val map = LinkedHashMap<ListType, List<AddressBookSectionData>>()
                for (type in ListType.values()) {
                    map[type] = response.addressBook.getList(type).mapIndexed { index, element ->
                        val sectionId = UUID.randomUUID().toString()
                        AddressBookSectionData(
                            AddressBookSectionDto(sectionId, type.type, element.name, element.dcName, index),
                            element.characters.map { it.toDto(sectionId) }
                        )
                    }
                }
                markLists(map, response.addressBook.accountBlackList)
                saveSections(map)
                onSuccess(map)
            },
            onFailure = { onError(it) },
            disablePresetErrorDialog = true
        ))
    }

    /**
     * Marks each character by the lists it is on (friends, favourites, blocks, the blacklist by
     * character or by account) and keeps the account blacklist where AddressBookState reads it.
     */
    private fun markLists(map: Map<ListType, List<AddressBookSectionData>>, accountBlackList: List<Long>) {
        fun cids(type: ListType) = map[type].orEmpty().flatMap { section -> section.characters.map { it.cid } }.toSet()
        val friends = cids(ListType.FRIEND)
        val favorites = cids(ListType.FAVORITE_LIST)
        val blocks = cids(ListType.BLOCK_LIST)
        val blackList = cids(ListType.BLACK_LIST)
        map.values.flatten().flatMap { it.characters }.forEach {
            it.isFriend = it.cid in friends
            it.isFavorited = it.cid in favorites
            it.isBlocked = it.cid in blocks
            it.isBlackList = it.cid in blackList || it.accid in accountBlackList
        }
        SettingUtil.saveString("account_blacklist", Gson().toJson(accountBlackList))
        AddressBookState.instance?.loadBlacklist()
    }

    /** Hands on the ids of the address book characters now online. */
    fun fetchOnlineStatus(onSuccess: (List<String>) -> Unit, onError: (Throwable) -> Unit) {
        TaskManager.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.addressBookService.getOnlineStatus(headers)
            },
            onSuccess = { onSuccess(it.onlineCids) },
            onFailure = { onError(it) },
            disablePresetErrorDialog = true
        ))
    }

    /**
     * The characters of the ids: stored ones from the database, the others from the server (as
     * "additional" entries), in the order of the ids.
     */
    fun fetchCharacters(
        cids: List<String>,
        onSuccess: (List<AddressBookCharacterDto>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val known = database.addressBookDao().findByCids(cids)
        // A stored row holds no relations: they are the lists of the sections the character is in.
        val stored = database.addressBookSectionDao().getAll()
        fun inList(type: ListType, cid: String) = stored.any { ListType.fromType(it.section.sectionType) == type && it.characters.any { c -> c.cid == cid } }
        val accountBlackList: List<Long> = Gson().fromJson(
            SettingUtil.getString("account_blacklist", ""), object : TypeToken<List<Long>>() {}.type
        ) ?: listOf()
        known.forEach {
            it.isFriend = inList(ListType.FRIEND, it.cid)
            it.isFavorited = inList(ListType.FAVORITE_LIST, it.cid)
            it.isBlocked = inList(ListType.BLOCK_LIST, it.cid)
            it.isBlackList = inList(ListType.BLACK_LIST, it.cid) || it.accid in accountBlackList
            it.isFreeCompanyMember = inList(ListType.FREE_COMPANY, it.cid)
            it.isLinkShellMember = inList(ListType.LINKSHELL, it.cid)
            it.isCWLSMember = inList(ListType.CROSS_WORLD_LINKSHELL, it.cid)
        }
        val unknown = cids.filter { cid -> known.none { it.cid == cid } }.distinct()
        if (unknown.isEmpty()) {
            onSuccess(cids.mapNotNull { cid -> known.firstOrNull { it.cid == cid } })
            return
        }
        TaskManager.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.addressBookService.getCharacters(headers, unknown)
            },
            onSuccess = { fetched ->
                val all = known + fetched.map { it.toDto("additional") }
                onSuccess(cids.mapNotNull { cid -> all.firstOrNull { it.cid == cid } })
            },
            onFailure = { onError(it) },
            disablePresetErrorDialog = true
        ))
    }
}
