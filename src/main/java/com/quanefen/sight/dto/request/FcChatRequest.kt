package com.quanefen.sight.dto.request

/**
 * Groups the FC chat request bodies.
 */
class FcChatRequest {
    data class Create(
        val fcid: String
    )
}
