/*
 * Turns the chat room repository's cached rooms into LiveData lists for a screen. The view model
 * registers itself as the repository's listener when created and unregisters when cleared. Each
 * notify callback reads the repository on the main thread, masks blocked character names in each
 * room's last system message through applyCharacterMask, then publishes. The filterActive flag
 * decides whether hidden rooms join chatRoomList.
 */
package app.blocklist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.FirestoreChatRoomData
import app.data.FcData
import app.dto.FirestoreChatMessageDto
import app.dto.parseSecondList
import app.dto.writeList
import app.request.ChatRoomListener
import app.request.ChatRoomRepository
import app.model.ChatDisplayStatus
import app.type.ChatGroupType
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import kotlinx.coroutines.launch

class ChatRoomListViewModel : CharacterViewModelBase(), ChatRoomListener {

    val chatRoomList = MutableLiveData<List<FirestoreChatRoomData>>()

    val fcChatRoomList = MutableLiveData<List<FcData>>()

    val talkGroupStatus = MutableLiveData<ChatRoomRepository.ChatRoomSnapshot>()

    /**
     * Set on every rebuild of chatRoomList: it counts hidden rooms with no sort time while
     * filterActive is false, and is 0 otherwise.
     */
    var unreadCount = 0

    var filterActive = false


    init {
        // Assigning replaces any listener held before, so callbacks reach this instance until
        // onCleared.
        ChatRoomRepository.getInstance().listener = this
    }


    override fun notifyTalkGroupProgressStatus() {
        // viewModelScope runs on the main thread, where LiveData.value may be set, and cancels
        // pending work once the view model is cleared.
        viewModelScope.launch {
            talkGroupStatus.value = ChatRoomRepository.getInstance().snapshot
        }
    }

    override fun notifyCacheChatRoomDatas() {
        viewModelScope.launch {
            val chatRooms = ChatRoomRepository.getInstance().chatRooms
            for (chatRoom in chatRooms) {
                chatRoom.lastMessage?.let { chatMessage ->
                    applyCharacterMask(this@ChatRoomListViewModel, chatMessage)
                }
            }
            // Newest sortTime first, ties broken by newest last message; every group uses this
            // same order.
            val comparator = TieBreakComparator(LastActiveComparator())
            // Order: rooms with a sort time, then pinned, then normal, then (only when filtered) hidden ones
            val displayList = chatRooms.filter {
                // A room with sortTime above zero goes here whatever its display status, even
                // HIDE; the sortTime <= 0 checks below keep it out of the other groups, so no room
                // appears twice.
                it.sectionData.sortTime > 0
            }.sortedWith(
                comparator
            ).toMutableList()
            val pinnedList = chatRooms.filter {
                it.sectionData.displayStatus == ChatDisplayStatus.PINNED && it.sectionData.sortTime <= 0
            }.sortedWith(
                comparator
            )
            val noneList = chatRooms.filter {
                it.sectionData.displayStatus == ChatDisplayStatus.NONE && it.sectionData.sortTime <= 0
            }.sortedWith(
                comparator
            )
            val hideList = chatRooms.filter {
                it.sectionData.displayStatus == ChatDisplayStatus.HIDE && it.sectionData.sortTime <= 0
            }.sortedWith(
                comparator
            )
            displayList.addAll(
                pinnedList
            )
            // Example: rooms A(sortTime 7), B(pinned, 0), C(none, 0) and D(hide, 0) give A,B,C
            // with unreadCount 1 when unfiltered, and A,B,C,D with 0 when filtered.
            if (!filterActive) {
                unreadCount = hideList.size
                displayList.addAll(
                    noneList
                )
                chatRoomList.value = displayList
            } else {
                unreadCount = 0
                displayList.addAll(
                    noneList
                )
                displayList.addAll(
                    hideList
                )
                chatRoomList.value = displayList
            }

        }
    }

    override fun notifyCacheFcChatRoomDatas() {
        viewModelScope.launch {
            val chatRooms = ChatRoomRepository.getInstance().fcChatRooms
            for (chatRoom in chatRooms) {
                // FC rooms are masked the same way but published in repository order, with no
                // sorting or filtering.
                chatRoom.fcChatRoomListData?.lastMessage?.let { chatMessage ->
                    applyCharacterMask(this@ChatRoomListViewModel, chatMessage)
                }
            }
            fcChatRoomList.value = chatRooms
        }

    }

    // The number of hidden rooms left out of the list.
    val hiddenCount: Int
        get() = unreadCount

    // The hidden rooms' bar was tapped: hidden rooms are listed too.
    fun onHideRoomsVisible() {
        filterActive = true
        notifyCacheChatRoomDatas()
    }

    override fun onCleared() {
        super.onCleared()

        // Drops the repository's reference so no later callback reaches a cleared view model.
        ChatRoomRepository.getInstance().listener = null
    }


    companion object {

        // Rewrites the character names of a system message, masking blocked characters
        fun applyCharacterMask(viewModel: ChatRoomListViewModel, chatMessage: FirestoreChatMessageDto) {
            // Only system messages have their names rewritten; other types are left untouched.
            if (ChatGroupType.fromValue(chatMessage.type) == ChatGroupType.SYSTEM) {
                val nameList = mutableListOf<String>()
                chatMessage.parseSecondList().forEach { name ->
                    val characterDto = viewModel.findCharacter(name)
                    // A name with no matching character is dropped, so the written list can be
                    // shorter than the parsed one.
                    characterDto?.let { dto ->
                        if (dto.isBlockedOrBlackList()) {
                            nameList.add(
                                ResourceHelper.ResourceLookup.resolveString(
                                    SightApplication.instance.applicationContext,
                                    "common_mask_character",
                                    null
                                )
                            )
                        } else {
                            nameList.add(dto.characterName)
                        }
                    }
                }
                // If no name resolved, the message is not rewritten.
                if (nameList.isNotEmpty()) {
                    chatMessage.writeList(nameList)
                }
            }
        }

    }

}
