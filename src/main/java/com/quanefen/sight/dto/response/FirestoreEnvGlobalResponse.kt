/*
 * Holds global environment settings, an NTP host name plus web, resource, CDN and Lodestone URIs,
 * which Gson fills from the matching JSON keys.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON stay empty strings.
 */
data class FirestoreEnvGlobalResponse(
    @SerializedName("fqdnNTP")
    var fqdnNTP: String = "",

    @SerializedName("uriAppWeb")
    var uriAppWeb: String = "",

    @SerializedName("uriAppResources")
    var uriAppResources: String = "",

    @SerializedName("uriCdn1")
    var uriCdn1: String = "",

    @SerializedName("uriCdn2")
    var uriCdn2: String = "",

    @SerializedName("uriCdnLds")
    var uriCdnLds: String = "",

    @SerializedName("uriLodestone")
    var uriLodestone: String = ""
) : Serializable
