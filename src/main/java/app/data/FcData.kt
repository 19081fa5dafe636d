/*
 * Holds an optional FC detail together with its optional chat room data.
 */
package app.data

import app.dto.FcDetailDto

data class FcData(
    var fcDetailDto: FcDetailDto? =null,
    var fcChatRoomListData:FirestoreChatRoomData?= null
)
