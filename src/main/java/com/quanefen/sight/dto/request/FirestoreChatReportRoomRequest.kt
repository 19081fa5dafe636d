/*
 * Room report fields, as for message reports plus originalText, all defaulted.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatReportRoomRequest(
    var language: String = "",
    var category: Int = 0,
    var reason: String = "",
    var originalText:String = ""
)
