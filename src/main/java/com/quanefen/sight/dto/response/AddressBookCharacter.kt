/*
 * Converts an address book character record deserialized by Gson into an AddressBookCharacterDto,
 * copying each field across and giving the DTO a fresh random id. For the "additional" section it
 * also sets the blacklist flag from the shared AddressBookState singleton. That singleton, and its
 * blacklist, are created or loaded on first use.
 */
package com.quanefen.sight.dto.response

import app.dto.AddressBookCharacterDto
import com.google.gson.annotations.SerializedName
import param.AddressBookState
import java.io.Serializable
import java.util.UUID

/**
 * Sightサーバーから返ってくる生データ
 */
data class AddressBookCharacter(
    @SerializedName("cid") val cid: String = "",
    @SerializedName("accid") val accid: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("dcName") val dcName: String = "",
    @SerializedName("world") val world: String = "",
    @SerializedName("portrait") val portrait: String = "",
    @SerializedName("isSightUser") val isSightUser: Boolean = false,
    @SerializedName("isVisibleOnlineStatus") val isVisibleOnlineStatus: Boolean = false,
    @SerializedName("hasDeleted") val hasDeleted: Boolean? = false
) : Serializable {

    /**
     * DTOに変換する。"additional" セクションではStateの持ってるBlacklist情報からブラックリスト状態を設定する
     */
    fun toDto(sectionID: String): AddressBookCharacterDto {
        val dto = AddressBookCharacterDto().apply {
            // Each call generates a new UUID, so converting the same record twice yields DTOs with
            // different addressBookId values.
            addressBookId = UUID.randomUUID().toString()
            this.sectionId = sectionID
            cid = this@AddressBookCharacter.cid
            this.accid = this@AddressBookCharacter.accid
            characterName = this@AddressBookCharacter.name
            dcName = this@AddressBookCharacter.dcName
            world = this@AddressBookCharacter.world
            portrait = this@AddressBookCharacter.portrait
            isSightUser = this@AddressBookCharacter.isSightUser
            isVisibleOnlineStatus = this@AddressBookCharacter.isVisibleOnlineStatus
            // A null hasDeleted is stored as false.
            this.hasDeleted = this@AddressBookCharacter.hasDeleted ?: false
        }

        // Sections other than "additional" skip the lookup and keep the DTO's own isBlackList
        // value.
        when (sectionID) {
            "additional" -> {
                if (AddressBookState.instance == null) {
                    AddressBookState.instance = AddressBookState()
                }
                val instance = AddressBookState.instance!!
                if (instance.blacklist == null) {
                    instance.loadBlacklist()
                }
                // If the blacklist is still null after loading, the flag is false. For example,
                // accid 42 with a blacklist containing 42 gives true.
                instance.blacklist?.let {
                    dto.isBlackList = it.contains(accid)
                } ?: run { dto.isBlackList = false }
            }
        }

        return dto
    }
}
