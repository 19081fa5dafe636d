package com.quanefen.sight.dto.response

import da.b_2

import java.io.Serializable

/**
 * Both fields lack defaults, so Kotlin generates no no-arg constructor.
 */
data class KupoNutsResponse(
    @field:b_2("createdAt") var createdAt: Long,
    @field:b_2("expiredAt") var expiredAt:Long
) : Serializable
