package com.quanefen.sight.dto.response

import da.b_2

/**
 * 雇員の探検「送り出す」を意味する
 */
data class RequestRetainerVentureResponse(
    @field:b_2("retainer") var retainer: Retainer,
    @field:b_2("requestedTask") var requestedTask: RetainerVentureTask
)
