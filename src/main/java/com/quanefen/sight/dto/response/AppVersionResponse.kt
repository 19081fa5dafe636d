package com.quanefen.sight.dto.response

import json.JsonName

import java.io.Serializable

/**
 * 顯示 版號 回應
 */
data class AppVersionResponse(
    /**
     * 版號
     */
    @JsonName("version")
    var version: String = "",
) : Serializable
