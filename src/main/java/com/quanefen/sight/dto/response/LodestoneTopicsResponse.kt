package com.quanefen.sight.dto.response

import da.b_2

import java.io.Serializable

/**
 * LodestoneTopics is Serializable too, so the whole topics list can be serialized.
 */
data class LodestoneTopicsResponse(
    @field:b_2("topics") var topics: MutableList<LodestoneTopics>
) : Serializable
