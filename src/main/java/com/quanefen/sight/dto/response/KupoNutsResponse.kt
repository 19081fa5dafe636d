/*
 * Gson-mapped pair of Long timestamps, createdAt and expiredAt, from same-named JSON fields.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KupoNutsResponse(
    @field:SerializedName("createdAt") var createdAt: Long,
    @field:SerializedName("expiredAt") var expiredAt:Long
) : Serializable
