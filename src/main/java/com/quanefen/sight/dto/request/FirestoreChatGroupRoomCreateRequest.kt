package com.quanefen.sight.dto.request

/**
 * 그룹 채팅방 생성
 */
data class FirestoreChatGroupRoomCreateRequest(
    var groupName : String = "",
    var groupIconNo : Int = 0,
    var groupIconCid : String = "",
    var memberCids : List<String> = emptyList()
)
