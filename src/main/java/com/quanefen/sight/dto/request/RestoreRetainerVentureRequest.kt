/*
 * Holds the retainer id to restore, defaulting to an empty string.
 */
package com.quanefen.sight.dto.request

data class RestoreRetainerVentureRequest(
    var retainerId: String = ""
)
