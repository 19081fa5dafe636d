package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.HashMap

/**
 * ログインロケーション情報のDTO
 */
data class LoginLocationResponse(
        @SerializedName("locations")
        var locations: List<String>,

        // サービスステータスのエンドポイント情報
        @SerializedName("serviceStatusEndpoints")
        var serviceStatusEndpoints: HashMap<String, String>? = null

) : Serializable
