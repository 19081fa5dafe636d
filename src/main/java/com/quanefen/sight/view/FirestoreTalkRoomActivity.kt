/*
 * Shows a one-to-one chat room on top of the shared Firestore chat room screen, with an end drawer
 * of actions for the single other participant. A FirestoreChatRoomPresenter created for roomId
 * supplies that participant's id, and most steps look the friend up in chatRepository by it to
 * decide what to show. The message input starts hidden in initViews and only appears in
 * onSyncDone, which sets it and the drawer items from the friend's blocked, blacklist,
 * address-book and user flags. The block toggle reruns onSyncDone after its dialog, and onReset
 * fills the drawer header, then delegates the icon to onLoadFinished.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import animation.ChatIconBinder
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.MessageInputArea
import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import app.message.Message
import presenter.FirestoreChatRoomPresenter
import unnamed.BillingRestrictionListener
import unnamed.BlockCaptureClickListener
import util001.framework.init.StringKeys

class FirestoreTalkRoomActivity : FirestoreChatRoomActivity() {

    companion object {
        const val ZERO_CODE = 0
    }

    /**
     * Backing store for messageTitle, which reads and writes it directly; empty until set.
     */
    private var talkRoomId: String = ""

    /**
     * Cached in initViews and read with !! in onSyncDone, so onSyncDone must not run before
     * initViews.
     */
    private var scheduleListItem: DrawerMenuItem? = null
    private var createGroupItem: DrawerMenuItem? = null
    private var notificationView: LinearLayout? = null

    override val layoutId = R.layout.drawer_chat_talk
    override val containerId = R.id.drawer_firestore_talk_room
    override val chatRoomType = "tell"
    override var messageTitle
        get() = talkRoomId
        set(s) {
            talkRoomId = s
        }

    override fun createPresenter() {
        // Binds the presenter to this screen's roomId; other methods use chatRoomPresenter with ?.
        // so a missing presenter gives an empty or absent id.
        chatRoomPresenter = FirestoreChatRoomPresenter(this, roomId, this)
    }

    override fun initViews(chatRoomType: String) {
        super.initViews(chatRoomType)
        actionView = actionChatRoomLayout
        actionViewEnabled = true
        menuVisible = true

        scheduleListItem = findViewById(R.id.view_schedule_list)
        createGroupItem = findViewById(R.id.view_create_group)
        notificationView = findViewById(R.id.view_notification)

        // Hidden until onSyncDone knows the friend's state, so typing is not offered before the
        // block and address-book checks apply.
        findViewById<MessageInputArea>(R.id.input_message_area)!!.visibility = View.GONE
    }

    override fun onReset() {
        // With no presenter the title is set to null and shows no text.
        findViewById<TextView>(R.id.menu_header_title)!!.text =
            chatRoomPresenter?.getParticipantsCombinedName()
        onLoadFinished()
    }

    override fun onLoadFinished() {
        // Does nothing when the drawer header has no icon view.
        findViewById<ImageView>(R.id.menu_header_icon)?.let { iconView ->
            val senderId = chatRoomPresenter?.getParticipantId().orEmpty()
            val friend = chatRepository.getFriendById(senderId)
            ChatIconBinder.bindCharacterFace(this, iconView, friend)

            val iconViewCharacter = findViewById<QUANEFENAppIcon>(R.id.icon_character)!!
            // Only a friend known to be deleted hides the character icon; an unknown (null) friend
            // still gets the icon and a click listener holding null.
            if (friend != null && friend.isDeleted) {
                iconViewCharacter.visibility = View.GONE
            } else {
                iconViewCharacter.visibility = View.VISIBLE
                iconViewCharacter.setOnClickListener(
                    BlockCaptureClickListener(
                        friend,
                        20,
                    ),
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips the notice when the base onCreate has already finished the activity.
        if (!isFinishing) {
            val senderId = chatRoomPresenter?.getParticipantId().orEmpty()
            val friend = chatRepository.getFriendById(senderId) ?: return
            // Example: a friend in the address book (isNotExistAddressBook false) in any section
            // other than "additional" returns here; a friend missing from the address book, or in
            // "additional", falls through to the notice dialog.
            if (!friend.isNotExistAddressBook && friend.sectionId != "additional") {
                return
            }
            val item = SightRepository.findMenuEntry(StringKeys.talkRoomNoticeKey)
            val confirmDialog = ConfirmDialog(this, item, null)
            confirmDialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen refreshes the reminder; the
        // callback gets the upcoming schedule, possibly null, and a count.
        chatRoomPresenter?.fetchUpcomingSchedule(
            roomId,
            { data: ScheduleUpcoming?, count: Int ->
                updateScheduleReminder(data, count)
            },
        )
    }

    override fun finish() {
        val intent = Intent()
        // Every close through finish() reports RESULT_OK with this class name under
        // resultActivityKey.
        intent.putExtra(StringKeys.resultActivityKey, "FirestoreTalkRoomActivity")
        setResult(RESULT_OK, intent)
        super.finish()
    }

    fun showDeleteTalkRoomDialog(view: View) {
        val item = SightRepository.findMenuEntry(StringKeys.deleteTalkRoomKey)
        val confirmDialog = ConfirmDialog(this, item, null)
        // Unlike the notice in onCreate, this dialog gets a listener.
        confirmDialog.listener = BillingRestrictionListener(this, 20)
        confirmDialog.show()
    }

    fun navigateToScheduleList(view: View) {
        val intent = Intent(this, ScheduleListActivity::class.java)
        // ScheduleListActivity receives the room id under the key "RID".
        intent.putExtra("RID", roomId)
        startActivity(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    fun navigateToChatRoomMemberSelect(view: View) {
        // Returns silently without a presenter; the participant goes over as a one-element list
        // together with MEMBER_EDITING set to true.
        val senderId = chatRoomPresenter?.getParticipantId() ?: return
        val intent = Intent(this, ChatRoomMemberSelectActivity::class.java)
        intent.putExtra("MEMBER_EDITING", true)
        intent.putExtra("PARTICIPANT_IDS", ArrayList(listOf(senderId)))
        startActivity(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    override fun onSyncDone() {
        val senderId = chatRoomPresenter?.getParticipantId().orEmpty()
        // Without a known friend nothing is updated, so the input area stays hidden.
        val friend = chatRepository.getFriendById(senderId) ?: return
        val messageInputView = findViewById<MessageInputArea>(R.id.input_message_area)!!

        // Checks are ordered: blocked wins over blacklist, which wins over the unused case, and
        // only the final else shows the input. Example: a friend both blocked and blacklisted sees
        // the blocked message.
        if (friend.isBlocked) {
            messageInputView.disabledMessage.setText(R.string.m031_chat_input_blocked)
            messageInputView.disabledLayout.visibility = View.VISIBLE
            messageInputView.inputLayout.visibility = View.GONE
        } else if (friend.isBlackList) {
            messageInputView.disabledMessage.setText(R.string.m031_chat_input_blacklist)
            messageInputView.disabledLayout.visibility = View.VISIBLE
            messageInputView.inputLayout.visibility = View.GONE
        } else if (!friend.isNotExistAddressBook &&
            friend.sectionId != "additional" &&
            !friend.isSightUser
        ) {
            // Reached for a contact in the address book, outside "additional", who is not a Sight
            // user.
            messageInputView.disabledMessage.setText(R.string.m031_chat_input_unused)
            messageInputView.disabledLayout.visibility = View.VISIBLE
            messageInputView.inputLayout.visibility = View.GONE
        } else {
            messageInputView.disabledLayout.visibility = View.GONE
            messageInputView.inputLayout.visibility = View.VISIBLE
        }
        // Made visible after the branch, so the area appears with its inner layout already chosen.
        messageInputView.visibility = View.VISIBLE

        findViewById<TextView>(R.id.txt_toggle_block)!!.setText(
            if (!friend.isBlocked) R.string.m032_button_block else R.string.m032_button_unblock,
        )
        // Schedule list and group creation need a Sight user who is neither blocked nor
        // blacklisted; notifications below need only the latter.
        scheduleListItem!!.visibility =
            if (!friend.isBlockedOrBlackList && friend.isSightUser) View.VISIBLE else View.GONE
        createGroupItem!!.visibility =
            if (!friend.isBlockedOrBlackList && friend.isSightUser) View.VISIBLE else View.GONE
        notificationView!!.visibility = if (!friend.isBlockedOrBlackList) View.VISIBLE else View.GONE
    }

    fun onToggleBlockStatus(view: View) {
        val senderId = chatRoomPresenter?.getParticipantId() ?: return
        val friend = chatRepository.getFriendById(senderId) ?: return

        // Both dialogs take the same callback, which reopens the end drawer, refreshes the
        // messages and reruns onSyncDone so the input area and the button label match the new
        // block state.
        if (!friend.isBlocked) {
            // ブロックする
            showBlockDialog(friend) {
                this@FirestoreTalkRoomActivity.setEndDrawerOpen(true)
                this@FirestoreTalkRoomActivity.messageListAdapter.refresh()
                this@FirestoreTalkRoomActivity.onSyncDone()
            }
        } else {
            // ブロックを解除する
            showRemoveFavoriteDialog(friend) {
                this@FirestoreTalkRoomActivity.setEndDrawerOpen(true)
                this@FirestoreTalkRoomActivity.messageListAdapter.refresh()
                this@FirestoreTalkRoomActivity.onSyncDone()
            }
        }
    }

    override fun onMessageAction(message: Message) {
        val reportIntent = Intent(this, ReportEditActivity::class.java)
        // The report screen gets the room id and the chosen message, and opens with the bottom
        // slide rather than the right slide used by the drawer links.
        reportIntent.putExtra("ID", roomId)
        reportIntent.putExtra("REPORT_MESSAGE_TALK", message)
        startActivity(reportIntent)
        applyExitAnimation(R.anim.slide_from_bottom)
    }
}
