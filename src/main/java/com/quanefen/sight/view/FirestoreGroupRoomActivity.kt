/*
 * Runs a group ("party") chat room on top of FirestoreChatRoomActivity. It hands the base class
 * this screen's layout, container id and room type, and keeps the message title in a local field.
 * A ChatMemberAdapter built for the current roomId acts as presenter. It feeds the header title,
 * member count and icon, and its schedule feed updates the reminder on each resume. Click handlers
 * open the member list, settings, schedule and report screens, each carrying the room id. finish
 * always returns RESULT_OK tagged with this screen's name.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import app.message.Message
import app.presenter.ChatMemberAdapter
import animation.ChatIconBinder
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionCallback
import util001.framework.init.SharedConstants

class FirestoreGroupRoomActivity : FirestoreChatRoomActivity() {

    private val groupType: String = "party"
    private val layoutResId: Int = R.layout.drawer_chat_group
    private val rootViewId: Int = R.id.drawer_firestore_group_room
    override val chatRoomType: String
        get() = groupType

    override val layoutId: Int
        get() = layoutResId
    override val containerId: Int
        get() = rootViewId
        
    private var roomId2 : String = ""

    override var messageTitle: String
        get() = roomId2
        set(value) { roomId2 = value
            }

    override fun onReportMessage(message: Message) {
        val intent = Intent(this, ReportEditActivity::class.java)
        intent.putExtra("ID", roomId)
        intent.putExtra("REPORT_MESSAGE_GROUP", message)
        startActivity(intent)
        applyExitAnimation(R.anim.slide_from_bottom)
    }

    override fun createPresenter() {
        // The presenter is tied to roomId at creation. Later methods reach it through safe calls,
        // because it can still be null when they run.
        chatRoomPresenter = ChatMemberAdapter(this, roomId, this)
    }

    override fun initViews(chatRoomType: String) {
        super.initViews(chatRoomType)
        actionView = actionChatRoomLayout
        actionViewEnabled = true
        menuVisible = true
    }

    override fun finish() {
        val data = Intent()
        // The caller can read KEY_FROM in the result to tell that the user is returning from this
        // group room.
        data.putExtra(SharedConstants.KEY_FROM, "FirestoreGroupRoomActivity")
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    override fun onReset() {
        val tvTitle = findViewById<TextView>(R.id.menu_header_title)
        tvTitle.text = chatRoomPresenter?.title
        val tvMemberCount = findViewById<TextView>(R.id.text_member_count)
        tvMemberCount.text = chatRoomPresenter?.memberCount.toString()
    }

    override fun onLoadFinished() {
        // Stops early when the layout has no header icon or when no group settings are loaded yet.
        val roomIcon = findViewById<ImageView?>(R.id.menu_header_icon) ?: return
        val set = chatRoomPresenter?.getGroupSettings() ?: return

        // A positive icon number selects a messenger icon, otherwise the character's face is shown.
        if (set.no.toInt() <= DEFAULT_INDEX) {
            if (set.cid.isEmpty()) {
                return
            }
            ChatIconBinder.bindCharacterFace(this, roomIcon, chatRepository.getCharacterById(set.cid))
        } else {
            ChatIconBinder.bindMessengerIcon(this, roomIcon, set.no.toInt())
        }
    }

    fun navigateToChatGroupParticipantList(view: View) {
        val intent = Intent(this, FirestoreChatMemberListActivity::class.java)
        val settings = chatRoomPresenter?.getGroupSettings()
        intent.putExtra("RID", roomId)
        // The settings go along under ICON and may be null if the presenter is not ready.
        intent.putExtra("ICON", settings)
        // Unlike the other navigations, this one goes through activityLauncher, so the member
        // list's result returns to this screen.
        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    fun navigateToChatGroupSettings(view: View) {
        val intent = Intent(this, ChatGroupSettingsActivity::class.java)
        intent.putExtra("RID", roomId)
        startActivity(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    fun navigateToScheduleList(view: View) {
        val intent = Intent(this, ScheduleListActivity::class.java)
        intent.putExtra("RID", roomId)
        startActivity(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    override fun onResume() {
        super.onResume()
        val presenter = chatRoomPresenter ?: return
        // The observer is registered again on every resume. Each update passes upcoming and value
        // straight to updateScheduleReminder.
        presenter.observeSchedule(roomId) { upcoming, value ->
            updateScheduleReminder(upcoming, value)
        }
    }

    fun showLeaveGroupChatDialog(view: View) {
        val item = SightRepository.findMenuEntry(SharedConstants.SETTINGS_MENU_ID_LEAVE_GROUP)
        val dialog = ConfirmDialog(this, item, null)
        // The dialog reports the user's choice through ActionCallback with this activity and code
        // 18.
        dialog.listener = ActionCallback(this, 18)
        dialog.show()
    }

    override fun onSyncDone() {
        messageListAdapter.refresh()
        // After a sync, the message list redraws and the header icon is chosen again from the
        // fresh settings.
        onLoadFinished()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
