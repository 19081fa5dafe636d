package com.quanefen.sight.dto.response

import app.model.ListType
import serialization.JsonName
import java.io.Serializable

/**
 * Each list defaults to empty, so a section missing from the JSON reads as empty, never null.
 */
data class AddressBookElementList(
    @field:JsonName("fr")
    val fr: List<AddressBookElement> = emptyList(),

    @field:JsonName("ls")
    val ls: List<AddressBookElement> = emptyList(),

    @field:JsonName("cwls")
    val cwls: List<AddressBookElement> = emptyList(),

    @field:JsonName("fc")
    val fc: List<AddressBookElement> = emptyList(),

    @field:JsonName("chatConnectionList")
    val chatConnectionList: List<AddressBookElement> = emptyList(),

    @field:JsonName("blackList")
    val blackList: List<AddressBookElement> = emptyList(),

    @field:JsonName("blockList")
    val blockList: List<AddressBookElement> = emptyList(),

    @field:JsonName("favoriteList")
    val favoriteList: List<AddressBookElement> = emptyList(),

    @field:JsonName("accountBlackList")
    val accountBlackList: List<Long> = emptyList()
) : Serializable {
    /**
     * accountBlackList holds ids, not elements, so no ListType reaches it; any unmapped type
     * returns an empty list.
     */
    fun getList(sectionType: ListType): List<AddressBookElement> {
        return when (sectionType) {
            ListType.FRIEND -> fr
            ListType.LINKSHELL -> ls
            ListType.CROSS_WORLD_LINKSHELL -> cwls
            ListType.FREE_COMPANY -> fc
            ListType.CHAT_CONNECTION -> chatConnectionList
            ListType.BLACK_LIST -> blackList
            ListType.BLOCK_LIST -> blockList
            ListType.FAVORITE_LIST -> favoriteList
            else -> emptyList()
        }
    }
}
