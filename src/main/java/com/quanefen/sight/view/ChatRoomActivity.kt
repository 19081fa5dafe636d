package com.quanefen.sight.view

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Switch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.ItemActionMenuHandler
import app.chat.ui.ChatMessageRow
import app.chatlog.MessageLog
import app.chatroom.ChatMembersModel
import app.data.FirestoreChatRoomData
import app.db.SightDatabaseProvider
import app.dto.AddressBookCharacterDto
import app.listener.CatalogView
import app.menu.ConfirmDialog
import app.menu.LinkTouchHandler
import app.menu.MessageMenu
import app.message.Message
import app.message.Reaction
import app.model.ChatRoomType
import app.model.DialogMessage
import app.presenter.ChatPresenter
import app.query.ReactionQueries
import app.reaction.ReactionPanel
import app.request.ChatDocumentSource
import app.request.ChatRoomRepository
import app.request.MyCharacterRequest
import app.ui.adapter.ChatMessageAdapter
import app.ui.handlers.AddressBookBaseFragment
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.MessageInputArea
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

/**
 * What the talk, group and free company room screens share: the room id from the "RID" extra,
 * the drawer layout of the room type with the message list in its container, and the presenter's
 * view ([CatalogView]). The room types name their layout and presenter through [roomLayout],
 * [roomContainer], [roomType] and [presenter]. The messages are listed by [ChatMessageAdapter], by
 * day (MessageLog); the screen is its rows' listener and host.
 */
abstract class ChatRoomActivity : AddressBookBaseFragment(), CatalogView, ItemActionMenuHandler.ReactionService,
    ChatMessageAdapter.ChatMessageListener, LinkTouchHandler.LinkClickListener, ChatMessageRow.Host, MessageLog.RecordLookup {

    var roomId: String = ""

    lateinit var messageListView: RecyclerView

    lateinit var messageListAdapter: ChatMessageAdapter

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

    /** A long-pressed message's menu (its row sets [status]): reactions, then its commands. */
    override fun onViewAction(view: View, type: MessageMenu.MessageMenuStatus) {
        val dialog = Dialog(this)
        dialog.setContentView(ItemActionMenuHandler(type, this) { dialog.dismiss() }.menuView(this, findViewById(R.id.container)))
        dialog.show()
    }

    /** The own message's "Delete": deleted once the dialog is confirmed. */
    override fun onMessageDelete(message: Message) {
        val dialog = ConfirmDialog(this, DialogMessage(0, "dialog_chat_title", "dialog_fcchat_delete_confirm_main", "", null, "common_button_cancel"), null)
        dialog.listener = View.OnClickListener { presenter?.deleteMessage(message) }
        dialog.show()
    }

    override fun onMessageReport(message: Message) = onMessageAction(message)

    override fun onMessageCopy(item: Message, user: AddressBookCharacterDto) {
        getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("Copied Text", item.text))
    }

    // These rooms neither reply to nor edit a message.
    override fun onMessageReply(item: Message, user: AddressBookCharacterDto) {
    }

    override fun onMessageEdit(item: Message, user: AddressBookCharacterDto) {
    }

    // A character's profile.
    override fun onUserClick(sender: AddressBookCharacterDto) {
        startActivity(Intent(this, CharacterActivity::class.java).putExtra(SharedConstants.CHARACTER_ID, sender.cid))
    }

    override fun onUserSelect(item: AddressBookCharacterDto) = onUserClick(item)

    override fun onProfileOpen(item: AddressBookCharacterDto) = onUserClick(item)

    /** A message's sender: a member of the room, in the address book, or the signed-in character. */
    override fun findUser(uuid: String): AddressBookCharacterDto? =
        presenter?.characters?.firstOrNull { it.cid == uuid } ?: findCharacter(uuid)
            ?: if (uuid != SightApplication.instance.getMyCharacterId()) null else {
                var own: AddressBookCharacterDto? = null
                MyCharacterRequest(uuid).load { own = it.firstOrNull() }
                own
            }

    override fun findRecord(cid: String): AddressBookCharacterDto? = findUser(cid)

    override fun onLinkOpen(link: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    override fun openUrl(url: String) = onLinkOpen(url)

    // --- ChatMessageRow.Host

    override fun onExpandToggled(key: String, entry: Message) = messageListAdapter.toggleExpanded(entry)

    override fun onReactionsClick(entry: Message) = openMessageDetail(entry)

    override fun onShowReactionForm(entry: Message) = showReactionForm(entry)

    override fun onToggleFavorite(character: AddressBookCharacterDto) =
        if (character.isFavorite) removeFavorite(character) else addFavorite(character)

    // Once confirmed and done, the rows are drawn again: the sender's messages muted or shown.
    override fun onToggleBlock(character: AddressBookCharacterDto) =
        if (character.isBlocked) showRemoveFavoriteDialog(character) { messageListAdapter.refresh() }
        else showBlockDialog(character) { messageListAdapter.refresh() }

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
        messageListAdapter = ChatMessageAdapter(this, this, this, chatRoomType)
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
        presenter?.stopFollowing()
    }

    // --- CatalogView

    override fun onCatalogReady() {
        showContent()
    }

    override fun clearCatalog() {
        messageListAdapter.setMessages(ArrayList(), true)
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
        // The messages by day, each day under its date line.
        val log = MessageLog(this, this)
        items.filterIsInstance<Message>().forEach { log.addToGroup(it, log.groups) }
        log.flattenGroups()
        messageListAdapter.chatRoom = room.room
        messageListAdapter.setMessages(log.entries, false)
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
        // A rename shows in the header and the drawer
        presenter?.let { showCatalogTitle(it.getChatRoomName()) }
        onSyncDone()
    }
}
