package com.quanefen.sight.dto.request

/**
 * Groups the address book request bodies.
 */
class AddressBookRequest {
    data class BlockList(
        val cids: List<String>
    )

    data class FavoriteList(
        val cids: List<String>
    )
}
