package com.quanefen.sight.dto.request

/**
 * 그룹 채팅방 설정
 */
data class FirestoreChatGroupSettingsUpdateRequest(
    var groupName : String = "",
    var groupIconNo : Int = 0,
    var groupIconCid : String = ""
)
