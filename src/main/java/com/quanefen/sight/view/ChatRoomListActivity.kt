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
import com.square_enix.android_googleplay.ffxivcomapp_j.R

// チャットルーム一覧画面
class ChatRoomListActivity : BaseDrawerActivity(), ChatRoomListFragment.Callback {

    var presenter: ChatRoomPresenter? = null
    var chatRoomFragment: ChatRoomListFragment? = null

    // Hidden rooms are listed too while this is set.
    var isHideChatRoom = false
    var isWaitingResult = false
    var groupRoomClosed = false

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
        if (isFinishing) return
        setContentView(R.layout.activity_chat_room_list)
        val fragment = ChatRoomListFragment()
        fragment.callback = this
        chatRoomFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.chat_room_list_container, fragment)
            .commit()
        registerResultCallback(EventDispatcher(this, 8))
        val updater = ChatRoomListUpdater(this)
        viewModel.chatRoomList.observe(this, Observer { updater.invoke(it) })
    }

    override fun onRoomClicked(roomId: String) {
        // One room at a time; cleared when the room screen returns.
        if (isWaitingResult) return
        val room = viewModel.chatRoomList.value?.firstOrNull { it.room.rid == roomId }?.room ?: return
        openChatRoom(room.rid, room.getChatType())
    }

    fun openChatRoom(rid: String, type: ChatRoomType) {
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

    // The room menu is opened from the row itself.
    override fun onRoomDetailsRequested(roomId: String, dcName: String, characterName: String) {}

    override fun onVisibilityChanged(visible: Boolean) {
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
