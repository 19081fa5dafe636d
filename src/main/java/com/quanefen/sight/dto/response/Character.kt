/*
 * Holds one character's identifiers, name, world and icon for kotlinx.serialization.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

/**
 * Only sex may be absent from input; it then defaults to null.
 */
@Serializable
data class Character(
    val cid: String,
    val name: String,
    val world: String,
    val icon: String,
    val sex: Int? = null
)
