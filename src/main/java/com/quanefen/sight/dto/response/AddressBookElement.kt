/*
 * Holds one address book entry with a name, dcName and list of characters, read from JSON by Gson.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * With every parameter defaulted, keys missing from the JSON leave empty strings or an empty list.
 */
data class AddressBookElement (
    @field:SerializedName("name") val name: String = "",
    @field:SerializedName("dcName") val dcName: String = "",
    @field:SerializedName("characters") val characters: List<AddressBookCharacter> = emptyList()
): Serializable
