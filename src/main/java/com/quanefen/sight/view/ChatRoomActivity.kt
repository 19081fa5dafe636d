package com.quanefen.sight.view

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.ItemActionMenuHandler
import app.chat.model.ChatGroupType
import app.chatroom.ChatMembersModel
import app.common.data.SightRepository
import app.data.FirestoreChatRoomData
import app.db.SightDatabaseProvider
import app.dto.AddressBookCharacterDto
import app.listener.CatalogView
import app.menu.MessageMenu
import app.message.Message
import app.message.Reaction
import app.model.ChatRoomType
import app.presenter.ChatPresenter
import app.query.ReactionQueries
import app.reaction.ReactionPanel
import app.request.ChatDocumentSource
import app.request.ChatRoomRepository
import app.ui.handlers.AddressBookBaseFragment
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.MessageInputArea
import com.quanefen.sight.common.util.ResourceHelper
import app.util.CollectionUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * What the talk, group and free company room screens share: the room id from the "RID" extra,
 * the drawer layout of the room type with the message list in its container, and the presenter's
 * view ([CatalogView]). The room types name their layout and presenter through [roomLayout],
 * [roomContainer], [roomType] and [presenter].
 */
abstract class ChatRoomActivity : AddressBookBaseFragment(), CatalogView, ItemActionMenuHandler.ReactionService {

    var roomId: String = ""

    lateinit var messageListView: RecyclerView

    val messageListAdapter = MessageListAdapter()

    // True until the first messages are in place (DelayedViewAction 0 ends it).
    var isInitialLoad = true

    // The screen's own steps (onSyncDone) ran for the first room shown.
    private var roomShown = false

    abstract fun roomLayout(): Int

    abstract fun roomContainer(): Int

    abstract fun roomType(): String

    abstract val presenter: ChatPresenter?

    abstract fun createPresenter()

    // Header of the drawer: the room's title (and member count).
    abstract fun onReset()

    // Header icon of the drawer, once the room is read.
    abstract fun onLoadFinished()

    // The room document changed (and once when the room is first shown).
    abstract fun onSyncDone()

    // The room was deleted or left.
    open fun onRefreshDone() {
        finish()
    }

    // A message chosen for a report.
    open fun onMessageAction(message: Message) {
        onReportMessage(message)
    }

    open fun onReportMessage(message: Message) {
    }

    /** A long-pressed message's menu: reactions, then its commands (copy; delete or report). */
    open fun showMessageMenu(message: Message) {
        val dialog = Dialog(this)
        val status = MessageMenu.MessageMenuStatus(
            uuid = message.uuid,
            isSelf = message.conversationId == message.myConversationId,
            isCopyMessage = message.type == ChatGroupType.MESSAGE.value,
            viewMessage = message.text,
            reactions = message.reactions,
            onShowReactionForm = { showReactionForm(message) },
            onConfirmDeleteMessage = { presenter?.deleteMessage(message) },
            onReport = { onMessageAction(message) }
        )
        dialog.setContentView(ItemActionMenuHandler(status, this) { dialog.dismiss() }.menuView(this, findViewById(R.id.container)))
        dialog.show()
    }

    /** The reaction form (ReactionPanel) for [message]; a chosen reaction is sent. */
    fun showReactionForm(message: Message) {
        val dialog = Dialog(this)
        val form = layoutInflater.inflate(R.layout.layout_reaction_form, null) as FrameLayout
        val panel = ReactionPanel(this, object : ReactionPanel.ReactionListener {
            override fun onReactionClicked(postId: String, reaction: Reaction) {
                dialog.dismiss()
                sendReaction(postId, reaction)
            }
        }, form)
        panel.target = message
        panel.getMessageText().text = message.text
        dialog.setContentView(form)
        dialog.show()
    }

    /** Adds the signed-in character's reaction to the message, or takes it back when it is there. */
    override fun sendReaction(uuid: String, reaction: Reaction) {
        val message = presenter?.chatMessages?.firstOrNull { it.uuid == uuid } ?: return
        val myCid = SightApplication.instance.getMyCharacterId()
        val repository = if (ChatMembersModel().findRoom(roomId)?.room?.chatType != ChatRoomType.FC_CHAT.value) ChatDocumentSource(roomId) else ChatRoomRepository(roomId)
        if (message.hasMyReaction(reaction.tag)) {
            repository.removeReaction(uuid, myCid, reaction.tag, {}, { showErrorMessage(it) })
        } else {
            repository.addReaction(uuid, myCid, reaction.tag, {}, { showErrorMessage(it) })
            ReactionQueries().enqueue(reaction.tag)
        }
    }

    /** Who reacted to [message] (FirestoreMessageDetailActivity); the room is read again after. */
    fun openMessageDetail(message: Message) {
        activityLauncher.launch(Intent(this, FirestoreMessageDetailActivity::class.java).putExtra("MESSAGE", message))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        roomId = intent.getStringExtra("RID").orEmpty()
        // Screens opened from the room (members, schedules) reload it when they return.
        registerResultCallback { presenter?.reload() }
        setContentView(roomLayout())
        setupDrawer(this, roomContainer())
        initViews(roomType())
        createPresenter()
        presenter?.reload()
    }

    open fun initViews(chatRoomType: String) {
        messageListView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ChatRoomActivity).apply { stackFromEnd = true }
            adapter = messageListAdapter
        }
        findViewById<FrameLayout>(R.id.container).addView(
            messageListView, 0,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Shown once the first messages are in place.
        messageListView.alpha = 0f
        findViewById<Switch?>(R.id.switch_notification)?.let { switch ->
            switch.setOnClickListener { presenter?.updatePushStatus(switch.isChecked) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.closeRoom()
    }

    // --- CatalogView

    override fun onCatalogReady() {
        showContent()
    }

    override fun clearCatalog() {
        messageListAdapter.messages.clear()
        messageListAdapter.refresh()
    }

    override fun showNewMessage(list: ArrayList<Any?>, room: FirestoreChatRoomData, message: String) {
        showRoom(room, list)
        messageListView.scrollToPosition(messageListAdapter.itemCount - 1)
    }

    override fun showCatalogTitle(title: String) {
        setTitleText(title)
        onReset()
    }

    override fun loadAddressBook(characters: List<String>, callback: (List<AddressBookCharacterDto>?) -> Unit) {
        callback(SightDatabaseProvider.getInstance().getDatabase().addressBookDao().findByCids(characters))
    }

    override fun refreshCatalog() {
        presenter?.reload()
    }

    override fun showCatalogError(error: Throwable, retry: Boolean) {
        showErrorMessage(error)
    }

    override fun showCatalogEmpty() {
        messageListView.visibility = View.GONE
    }

    override fun findCharacter(name: String): AddressBookCharacterDto? =
        SightDatabaseProvider.getInstance().getDatabase().addressBookDao().findByCids(listOf(name)).firstOrNull()

    override fun hideCatalogEmpty() {
        messageListView.visibility = View.VISIBLE
    }

    override fun showCatalogLoading() {
        showProgressBar()
    }

    override fun setAddressBook(addressBook: ArrayList<Any?>, disable: Boolean) {
        messageListAdapter.refresh()
    }

    override fun updateAddressBook(state: Long, list: ArrayList<Any?>) {
        messageListAdapter.refresh()
    }

    override fun showMessage(message: Message?, error: Throwable) {
        showErrorMessage(error)
    }

    override fun showRoom(room: FirestoreChatRoomData, items: ArrayList<Any?>) {
        hideCatalogEmpty()
        messageListAdapter.messages.clear()
        messageListAdapter.messages.addAll(items.filterIsInstance<Message>())
        messageListAdapter.refresh()
        onLoadFinished()
        if (!roomShown) {
            roomShown = true
            // The notification switch starts from the room's push setting.
            setPushEnabled(room.room.pushStatus)
            onSyncDone()
            onFirstMessagesShown()
        } else {
            onMessagesShown()
        }
    }

    // The first messages are in place: the list shows.
    open fun onFirstMessagesShown() {
        messageListView.alpha = 1f
        isInitialLoad = false
    }

    open fun onMessagesShown() {
    }

    override fun hideCatalogLoading() {
        showContent()
    }

    override fun setCatalogEnabled(enabled: Boolean) {
        setEditable(enabled)
    }

    override fun closeCatalog() {
        finish()
    }

    override fun setEditable(editable: Boolean) {
        findViewById<MessageInputArea?>(R.id.input_message_area)?.isEnabled = editable
    }

    override fun showLoading(visible: Boolean) {
        showMessageRes(-1, visible)
    }

    override fun hideLoading() {
        dismissProgressDialog()
    }

    override fun setPushEnabled(enabled: Boolean) {
        findViewById<Switch?>(R.id.switch_notification)?.isChecked = enabled
    }

    override fun onPushStatusUpdateFailed(error: Exception, pushStatus: Boolean) {
        // The switch goes back to the state the server still has.
        setPushEnabled(!pushStatus)
        showErrorMessage(error)
    }

    override fun onRoomDeleted() {
        onRefreshDone()
    }

    override fun onMessageDeleted() {
        presenter?.loadMessages()
    }

    override fun onMessageDeleteFailed(message: Message, error: Exception) {
        hideLoading()
        showErrorMessage(error)
    }

    override fun onRoomUpdated() {
        onSyncDone()
    }

    /**
     * The room's messages, oldest first: a date line centred, the signed-in character's own
     * messages at the end side, the others' at the start side with the sender's name; a stamp as
     * its image, its reactions under it (a tap shows who reacted). A long press opens the
     * message's menu.
     */
    inner class MessageListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val messages = ArrayList<Message>()

        fun refresh() {
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val padding = (8 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
            row.addView(TextView(parent.context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            row.addView(TextView(parent.context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            val text = (holder.itemView as ViewGroup).getChildAt(0) as TextView
            val reactions = (holder.itemView as ViewGroup).getChildAt(1) as TextView
            val own = message.conversationId == message.myConversationId
            // A stamp shows its image above the line; the line then holds only the sender.
            val stamp = if (message.type == ChatGroupType.STAMP.value) {
                SightRepository.getQuests()?.firstOrNull { it.key.toString() == message.subType }
            } else {
                null
            }
            text.setCompoundDrawablesWithIntrinsicBounds(
                0, if (stamp == null) 0 else ResourceHelper.ResourceLookup.getAttrId(this@ChatRoomActivity, stamp.image), 0, 0
            )
            when {
                message.type == "dateline" -> {
                    text.gravity = Gravity.CENTER
                    text.text = message.text
                }
                own -> {
                    text.gravity = Gravity.END
                    text.text = message.text
                }
                else -> {
                    text.gravity = Gravity.START
                    val sender = presenter?.characters?.firstOrNull { it.cid == message.conversationId }
                    text.text = if (sender == null) message.text else sender.characterName + "\n" + message.text
                }
            }
            // Each reaction once, with how many chose it, in the order first chosen.
            reactions.text = message.reactions.groupBy { it.emojiTag }.entries
                .joinToString("  ") { CollectionUtil.formatEmoji(it.key) + " " + it.value.size }
            reactions.gravity = text.gravity
            reactions.visibility = if (message.reactions.isEmpty()) View.GONE else View.VISIBLE
            reactions.setOnClickListener { openMessageDetail(message) }
            text.setOnLongClickListener(
                if (message.type == "dateline") null else View.OnLongClickListener {
                    showMessageMenu(message)
                    true
                }
            )
        }
    }
}
