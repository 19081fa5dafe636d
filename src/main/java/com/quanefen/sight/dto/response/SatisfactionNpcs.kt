/*
 * Gson-mapped record pairing a "cid" string with a list of integer NPC ids; it also implements
 * java.io.Serializable.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SatisfactionNpcs(
    @field:SerializedName("cid")
    var cid: String,
    @field:SerializedName("npcIds")
    var npcIds: List<Int>
): Serializable
