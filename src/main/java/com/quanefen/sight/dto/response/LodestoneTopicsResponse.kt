/*
 * Wraps the JSON topics array as a mutable list of LodestoneTopics entries.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LodestoneTopicsResponse(
    @field:SerializedName("topics") var topics: MutableList<LodestoneTopics>
) : Serializable
