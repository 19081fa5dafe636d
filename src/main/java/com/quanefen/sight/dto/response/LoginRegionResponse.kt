package com.quanefen.sight.dto.response

import json.JsonName
import java.io.Serializable

/**
 * 地域情報を取得するapiからのレスポンス
 */
data class LoginRegionResponse(

        @JsonName("region")
        var region: String,

        @JsonName("location")
        var location: String
) : Serializable
