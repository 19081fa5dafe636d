package app.request

import app.data.FirestoreChatRoomData

/**
 * Reads the room a chat screen shows.
 */
abstract class ChatRoomRequest(val rid: String) {
    // onLoaded gets null when the room can't be read.
    abstract fun load(onLoaded: (FirestoreChatRoomData?) -> Unit)
}
