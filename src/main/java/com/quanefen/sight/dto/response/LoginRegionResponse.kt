package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 地域情報を取得するapiからのレスポンス
 */
data class LoginRegionResponse(

        @SerializedName("region")
        var region: String,

        @SerializedName("location")
        var location: String
) : Serializable
