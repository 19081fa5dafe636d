package com.quanefen.sight.dto.response

import da.b_2
import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; unset values
 * stay empty strings.
 */
data class FirestoreEnvGlobalResponse(
    @b_2("fqdnNTP")
    var fqdnNTP: String = "",

    @b_2("uriAppWeb")
    var uriAppWeb: String = "",

    @b_2("uriAppResources")
    var uriAppResources: String = "",

    @b_2("uriCdn1")
    var uriCdn1: String = "",

    @b_2("uriCdn2")
    var uriCdn2: String = "",

    @b_2("uriCdnLds")
    var uriCdnLds: String = "",

    @b_2("uriLodestone")
    var uriLodestone: String = ""
) : Serializable
