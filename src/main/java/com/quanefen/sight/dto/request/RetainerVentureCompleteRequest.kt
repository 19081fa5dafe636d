/*
 * Holds a list of item IDs and a storage value, both defaulting to empty.
 */
package com.quanefen.sight.dto.request

data class RetainerVentureCompleteRequest(
    var itemIdList: List<String> = emptyList(),
    var storage: String = ""
)
