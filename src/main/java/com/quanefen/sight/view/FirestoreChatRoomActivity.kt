package com.quanefen.sight.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import app.blocklist.AddressBookRepository2
import app.db.SightDatabaseProvider
import app.dto.AddressBookCharacterDto
import app.presenter.ChatPresenter
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert
import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import presenter.FirestoreChatRoomPresenter

/**
 * A room of Firestore's chatrooms collection (talk or group). The drawer opens from the action
 * bar's room button; a banner above the messages announces the room's next schedule.
 */
abstract class FirestoreChatRoomActivity : ChatRoomActivity() {

    abstract val layoutId: Int

    abstract val containerId: Int

    abstract val chatRoomType: String

    abstract var messageTitle: String

    var chatRoomPresenter: FirestoreChatRoomPresenter? = null

    override val presenter: ChatPresenter?
        get() = chatRoomPresenter

    // The characters of the room, looked up by cid.
    val chatRepository = RoomCharacters()

    // Block and unblock requests of the drawer.
    private val addressBookViewModel: AddressBookRepository2 by viewModels()

    lateinit var actionChatRoomLayout: View

    private var scheduleReminder: ScheduleReminderAlert? = null

    override fun roomLayout(): Int = layoutId

    override fun roomContainer(): Int = containerId

    override fun roomType(): String = chatRoomType

    override fun getPresenter(): AddressBookRepository2 = addressBookViewModel

    override fun initViews(chatRoomType: String) {
        super.initViews(chatRoomType)
        actionChatRoomLayout = QUANEFENAppIcon(this, null).apply {
            setText(R.string.ICON_app_navi_drawer)
            setOnClickListener { drawerLayout?.openDrawer(android.view.Gravity.END) }
        }
    }

    /** Shows the banner for the room's next schedule, or hides it when there is none. */
    fun updateScheduleReminder(upcoming: ScheduleUpcoming?, count: Int) {
        if (upcoming == null) {
            scheduleReminder?.visibility = View.GONE
            return
        }
        val alert = scheduleReminder ?: ScheduleReminderAlert(this, null).also { alert ->
            alert.addView(TextView(this), 0)
            alert.callback = object : ScheduleReminderAlert.Callback {
                override fun onAction() = navigateToSchedules()
                override fun onDismiss() {
                    alert.visibility = View.GONE
                }
            }
            findViewById<FrameLayout>(R.id.container).addView(alert)
            scheduleReminder = alert
        }
        // The count is the number of answers the schedule still waits for.
        (alert.getChildAt(0) as TextView).text = if (count > 0) "${upcoming.title} ($count)" else upcoming.title
        alert.visibility = View.VISIBLE
    }

    private fun navigateToSchedules() {
        val intent = android.content.Intent(this, ScheduleListActivity::class.java)
        intent.putExtra("RID", roomId)
        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    /** A character of the room: as the room's member list gives it, else from the address book. */
    inner class RoomCharacters {
        fun getFriendById(cid: String): AddressBookCharacterDto? =
            chatRoomPresenter?.characters?.firstOrNull { it.cid == cid }
                ?: SightDatabaseProvider.getInstance().getDatabase().addressBookDao().findByCids(listOf(cid)).firstOrNull()

        fun getCharacterById(cid: String): AddressBookCharacterDto? = getFriendById(cid)
    }
}

// The talk room reads the partner's record under these names.
val AddressBookCharacterDto.isDeleted: Boolean
    get() = hasDeleted

val AddressBookCharacterDto.sectionId: String
    get() = sectionID

val AddressBookCharacterDto.isBlockedOrBlackList: Boolean
    get() = isBlockedOrBlackList()
