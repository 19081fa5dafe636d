/*
 * Groups three string fields that default to empty, allowing no-argument construction.
 */
package com.quanefen.sight.dto.response

data class FirestoreChatRoomCrestResponse(
  var base: String = "", var frame: String = "", var symbol: String = ""
)
