package com.quanefen.sight.dto.response

import serialization.JsonName
import java.io.Serializable

/**
 * Defaults on every parameter also generate a no-argument constructor on the JVM.
 */
data class AddressBookElement (
    @field:JsonName("name") val name: String = "",
    @field:JsonName("dcName") val dcName: String = "",
    @field:JsonName("characters") val characters: List<AddressBookCharacter> = emptyList()
): Serializable
