package com.quanefen.sight.dto.response

import da.JsonName
import java.io.Serializable

data class SatisfactionNpcs(
    @field:JsonName("cid")
    var cid: String,
    @field:JsonName("npcIds")
    var npcIds: List<Int>
): Serializable
