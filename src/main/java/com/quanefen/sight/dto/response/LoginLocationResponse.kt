package com.quanefen.sight.dto.response

import json.JsonName
import java.io.Serializable
import java.util.HashMap

/**
 * ログインロケーション情報のDTO
 */
data class LoginLocationResponse(
        @JsonName("locations")
        var locations: List<String>,

        // サービスステータスのエンドポイント情報
        @JsonName("serviceStatusEndpoints")
        var serviceStatusEndpoints: HashMap<String, String>? = null

) : Serializable
