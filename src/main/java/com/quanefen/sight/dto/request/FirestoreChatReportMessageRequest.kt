/*
 * Message report fields, all defaulted so no-argument construction works.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatReportMessageRequest(
    var language:String = "",
    var category: Int = 0,
    var reason: String = "",
)
