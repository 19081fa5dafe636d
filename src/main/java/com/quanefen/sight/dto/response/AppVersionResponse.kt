package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 顯示 版號 回應
 */
data class AppVersionResponse(
    /**
     * 版號
     */
    @SerializedName("version")
    var version: String = "",
) : Serializable
