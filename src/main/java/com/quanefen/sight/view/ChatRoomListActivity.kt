/*
 * Lists the character's chat rooms in a ChatRoomListFragment and opens the room picked there. The
 * view model keeps two LiveData lists, ordinary rooms and FC entries, and the fragment is fed from
 * both. A tap is resolved against those lists and then opens the screen for the room's type
 * through activityLauncher. Row menu items either write the room's display status to Firestore or
 * send push and leave/delete requests to the API. The visibility toggle, refresh and the resume
 * check all make the view model emit its cached room data again.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import app.blocklist.ChatRoomListViewModel
import app.market.category.ChatRoomListFragment
import app.model.ChatRoomType
import app.presenter.ChatRoomPresenter
import app.quanefen.listener.EventDispatcher
import app.ui.handlers.ChatRoomListUpdater
import app.data.FirestoreChatRoomData
import app.dto.AddressBookCharacterDto
import app.menu.ChatRoomMenu
import app.model.ChatDisplayStatus
import app.request.BaseApiProvider
import app.request.DeleteChatRoomRequest
import app.request.DeleteTalkRoomRequestData
import app.request.LeaveGroupRoomRequest
import app.request.SetTalkPushNotificationRequestData
import app.request.SharedInstance
import app.request.UpdatePushStatusRequest
import app.ui.adapter.ChatRoomAdapter
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.SightApplication
import retrofit2.Response
import com.square_enix.android_googleplay.ffxivcomapp_j.R

// チャットルーム一覧画面
class ChatRoomListActivity : BaseDrawerActivity(), ChatRoomListFragment.Callback, ChatRoomAdapter.ChatRoomAdapterListener {

    var presenter: ChatRoomPresenter? = null
    var chatRoomFragment: ChatRoomListFragment? = null

    // Hidden rooms are listed too while this is set.
    var isHideChatRoom = false
    /**
     * Set by openChatRoom just before launching, so a second tap during the transition is ignored.
     */
    var isWaitingResult = false
    /**
     * Read in onResume; when set, the cached lists are emitted once more and the flag goes back to
     * false.
     */
    var groupRoomClosed = false

    /**
     * Creates the view model in this activity's store on first access; the viewModel getter below
     * always reads this one instance.
     */
    @JvmField
    val viewModelLazy: ViewModelLazy<ChatRoomListViewModel> = ViewModelLazy(
        ChatRoomListViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    val viewModel: ChatRoomListViewModel
        get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A base class may already have finished the screen, so none of the setup runs then.
        if (isFinishing) return
        setContentView(R.layout.activity_chat_room_list)
        presenter = ChatRoomPresenter(this)
        val fragment = ChatRoomListFragment()
        fragment.callback = this
        fragment.adapterListener = this
        chatRoomFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.chat_room_list_container, fragment)
            .commit()
        registerResultCallback(EventDispatcher(this, 8))
        val updater = ChatRoomListUpdater(this)
        // Ordinary rooms go through ChatRoomListUpdater, while FC rooms are handed to the fragment
        // as they arrive.
        viewModel.chatRoomList.observe(this, Observer { updater.invoke(it) })
        viewModel.fcChatRoomList.observe(this, Observer { chatRoomFragment?.showFcChatRooms(it) })
        // Talk rooms are named after the partner, found in the address book.
        viewModel.loadAddressBook(onLoaded = { chatRoomFragment?.adapter?.notifyDataSetChanged() })
    }

    override fun onRoomClicked(roomId: String) {
        // One room at a time; cleared when the room screen returns.
        if (isWaitingResult) return
        // An FC whose room its master has not made yet: the creation screen (FcChatCreateActivity).
        val fc = viewModel.fcChatRoomList.value.orEmpty().firstNotNullOfOrNull { it.fcDetailDto?.takeIf { d -> d.rid == roomId } }
        if (fc != null && fc.chatRoomOperateStatus != "open") {
            startActivity(Intent(this, FcChatCreateActivity::class.java).putExtra("RID", roomId))
            applyExitAnimation(R.anim.slide_from_right)
            return
        }
        // Rooms are searched in the ordinary list plus those FC entries that carry room data; a
        // rid found in neither does nothing.
        val rooms = viewModel.chatRoomList.value.orEmpty() + viewModel.fcChatRoomList.value.orEmpty().mapNotNull { it.fcChatRoomListData }
        val room = rooms.firstOrNull { it.room.rid == roomId }?.room ?: return
        openChatRoom(room.rid, room.getChatType())
    }

    fun openChatRoom(rid: String, type: ChatRoomType) {
        // Each ChatRoomType maps to exactly one screen, and every branch passes the same "RID"
        // extra.
        val screen = when (type) {
            ChatRoomType.TALK -> FirestoreTalkRoomActivity::class.java
            ChatRoomType.GROUP -> FirestoreGroupRoomActivity::class.java
            ChatRoomType.FC_CHAT -> FcChatRoomActivity::class.java
        }
        val intent = Intent(this, screen)
        intent.putExtra("RID", rid)
        isWaitingResult = true
        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    // The list's rows: a tap opens the room, the long-press menu's items act on it.
    override fun onChatRoomClicked(item: FirestoreChatRoomData) = onRoomClicked(item.room.rid)

    override fun findCharacter(cid: String): AddressBookCharacterDto? = viewModel.findCharacter(cid)

    override fun onMenuItemSelected(item: FirestoreChatRoomData, status: ChatDisplayStatus, menu: ChatRoomMenu, itemId: Int) {
        val room = item.room
        val type = room.getChatType()
        when (itemId) {
            // Pinning and hiding are the character's own fields of the room document.
            R.id.pin -> setDisplayStatus(room.rid, ChatDisplayStatus.PINNED)
            R.id.unpin, R.id.visible -> setDisplayStatus(room.rid, ChatDisplayStatus.NONE)
            R.id.invisible -> setDisplayStatus(room.rid, ChatDisplayStatus.HIDE)
            // Both menu items flip the room's current pushStatus, so the request always asks for
            // the opposite of the stored value; FC rooms use their own request type.
            R.id.notification_on, R.id.notification_off ->
                if (type == ChatRoomType.FC_CHAT) send(UpdatePushStatusRequest(room.rid, !room.pushStatus))
                else send(SetTalkPushNotificationRequestData(room.rid, !room.pushStatus))
            // Each room type closes as its room screen does: a group is left, an FC room closed.
            R.id.leave, R.id.delete -> when (type) {
                // A talk room is deleted, a group left and an FC room deleted, each with its own
                // request.
                ChatRoomType.TALK -> send(DeleteTalkRoomRequestData(room.rid))
                ChatRoomType.GROUP -> send(LeaveGroupRoomRequest(room.rid))
                ChatRoomType.FC_CHAT -> send(DeleteChatRoomRequest(room.rid))
            }
        }
    }

    /**
     * Wraps the suspending API call in ApiRequestData and hands it to the shared launcher; the
     * response is not read here.
     */
    private fun <T> send(request: suspend (Map<String, String>) -> Response<T>) {
        SharedInstance.getInstance().launchRequest(BaseApiProvider.ApiRequestData(requestApi = request))
    }

    private fun setDisplayStatus(rid: String, status: ChatDisplayStatus) {
        // Writes only the displayStatus field of characters/{my cid}/chatrooms/{rid}, leaving the
        // document's other fields as they are.
        FirebaseProvider.getFirestore().collection("characters").document(SightApplication.instance.getMyCharacterId())
            .collection("chatrooms").document(rid).update(mapOf("displayStatus" to status.value))
    }

    // The room menu is opened from the row itself.
    override fun onRoomDetailsRequested(roomId: String, dcName: String, characterName: String) {}

    override fun onVisibilityChanged(visible: Boolean) {
        // The flag is copied into the view model's filter, then the cached data is emitted again
        // so the list is filtered once more.
        isHideChatRoom = visible
        viewModel.filterActive = visible
        viewModel.notifyCacheChatRoomDatas()
    }

    override fun onRefresh() {
        viewModel.notifyCacheChatRoomDatas()
    }

    override fun onResume() {
        super.onResume()
        // A group room that closed may have been left or renamed.
        if (groupRoomClosed) {
            groupRoomClosed = false
            viewModel.notifyCacheChatRoomDatas()
        }
    }
}
