/*
 * Carries address book sections that Gson reads from JSON under the serialized keys, with each
 * list empty by default, and getList returns one section chosen by a ListType.
 */
package com.quanefen.sight.dto.response

import app.model.ListType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * accountBlackList holds Long values rather than AddressBookElement entries, and getList never
 * returns it.
 */
data class AddressBookElementList(
    @field:SerializedName("fr")
    val fr: List<AddressBookElement> = emptyList(),

    @field:SerializedName("ls")
    val ls: List<AddressBookElement> = emptyList(),

    @field:SerializedName("cwls")
    val cwls: List<AddressBookElement> = emptyList(),

    @field:SerializedName("fc")
    val fc: List<AddressBookElement> = emptyList(),

    @field:SerializedName("chatConnectionList")
    val chatConnectionList: List<AddressBookElement> = emptyList(),

    @field:SerializedName("blackList")
    val blackList: List<AddressBookElement> = emptyList(),

    @field:SerializedName("blockList")
    val blockList: List<AddressBookElement> = emptyList(),

    @field:SerializedName("favoriteList")
    val favoriteList: List<AddressBookElement> = emptyList(),

    @field:SerializedName("accountBlackList")
    val accountBlackList: List<Long> = emptyList()
) : Serializable {
    /**
     * Maps eight ListType values to their fields, while any other ListType value falls to the else
     * branch and gets an empty list rather than an error.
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
