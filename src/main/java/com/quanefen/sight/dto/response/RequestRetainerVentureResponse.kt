package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

/**
 * 雇員の探検「送り出す」を意味する
 */
data class RequestRetainerVentureResponse(
    @field:SerializedName("retainer") var retainer: Retainer,
    @field:SerializedName("requestedTask") var requestedTask: RetainerVentureTask
)
