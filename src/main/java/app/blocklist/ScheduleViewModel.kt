package app.blocklist

import androidx.lifecycle.ViewModel
import app.addressbook.sync.ChatRoomMembersFetcher
import app.dto.FirestoreChatRoomDto

/** Holds the fetcher that reads each chat room's members from Firestore (fetchAllChatRoomMember). */
class ScheduleViewModel : ViewModel() {
    val chatRoomMembersFetcher = ChatRoomMembersFetcher()
}

// The room's id, as the member fetch reads it.
internal val FirestoreChatRoomDto.id: String
    get() = rid
