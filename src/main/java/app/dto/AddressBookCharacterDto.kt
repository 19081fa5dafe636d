/*
 * Holds one character's entry in an address book section, with its world, portrait, online status
 * and flags for friend, company, linkshell, favorite and block relations. Read-only and read-write
 * aliases expose the same properties under other names, so writing an alias changes the underlying
 * field. The copy overloads duplicate an entry, optionally moving it to another book entry and
 * section.
 */
package app.dto

import java.io.Serializable

/**
 * Every parameter has a default, so an instance can be built with no arguments. Equality, hashing
 * and copy cover only these constructor properties.
 */
data class AddressBookCharacterDto(
    var addressBookID: String = "",
    var sectionID: String = "",
    var cid: String = "",
    var accid: Long = 0,
    var characterName: String = "",
    var dcName: String = "",
    var world: String = "",

    var portrait: String = "",

    var isSightUser: Boolean = false,

    var isVisibleOnlineStatus: Boolean = false,
    var hasDeleted: Boolean = false,
    var onlineStatus: Int = 0,
    var isFriend: Boolean = false,

    var isFreeCompanyMember: Boolean = false,
    var freeCompanyName: String = "",

    var isLinkShellMember: Boolean = false,
    var belongLinkShellList: String = "",

    var isCWLSMember: Boolean = false,
    var belongCWLSList: String = "",

    var isFavorited: Boolean = false,

    var isNotExistAddressBook: Boolean = false,

    var isBlackList: Boolean = false,
    var isBlocked: Boolean = false,
) : Serializable {

    /**
     * True when either block flag is set, whichever one it is.
     */
    fun isBlockedOrBlackList(): Boolean {
        return isBlocked || isBlackList
    }

    /** The names most callers use for addressBookID and sectionID. */
    var addressBookId: String
        get() = addressBookID
        set(value) { addressBookID = value }

    /**
     * Setting this writes sectionID, so the change shows in equals and copy.
     */
    var sectionId: String
        get() = sectionID
        set(value) { sectionID = value }

    /** Online status 1: shown as online. */
    val isOnline: Boolean get() = onlineStatus == 1
    /**
     * These getters only read the fields they name and store nothing of their own.
     */
    val isFavorite: Boolean get() = isFavorited
    val name: String get() = characterName
    val worldName: String get() = world
    /** The relations under the names the schedule's participant list reads. */
    val isCompanyMember: Boolean get() = isFreeCompanyMember
    val isLinkshellMember: Boolean get() = isLinkShellMember
    val isCrossWorldLinkshellMember: Boolean get() = isCWLSMember

    /** A copy under another address book entry and section. */
    fun copy(addressBookId: String, sectionId: String): AddressBookCharacterDto =
        copy(addressBookID = addressBookId, sectionID = sectionId)

    /**
     * The copy here repeats every constructor field unchanged.
     */
    companion object {
        fun copy(dto: AddressBookCharacterDto): AddressBookCharacterDto = dto.copy()
    }
}
