package com.quanefen.sight.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocklist.AddressBookViewModelBase
import app.db.SightDatabaseProvider
import app.dto.AddressBookCharacterDto
import app.model.Quest
import app.presenter.ChatPresenter
import app.stamp.loadStampCategories
import app.ui.adapter.StampCategoryAdapter
import app.ui.handlers.DelayedViewAction
import app.ui.handlers.NotificationSettingClickListener
import app.ui.handlers.ScheduleFragmentClickListener
import app.ui.handlers.ScrollImageHider
import app.ui.handlers.SearchFocusChangeListener
import app.ui.handlers.StampTouchListener
import com.quanefen.sight.common.ui.app.MessageInputArea
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import presenter.FirestoreChatRoomPresenter

/**
 * A room of Firestore's chatrooms collection (talk or group). The drawer opens from the action
 * bar's room button; a banner above the messages announces the room's next schedule.
 */
abstract class FirestoreChatRoomActivity : ChatRoomActivity(), StampCategoryAdapter.StampSelectionListener {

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
    private val addressBookViewModel: AddressBookViewModelBase by viewModels()

    lateinit var actionChatRoomLayout: View

    private var scheduleReminder: ScheduleReminderAlert? = null

    // True while the list is being brought to its newest message.
    var isAutoScrolling = false

    // The list goes to its newest message at the next layout (keyboard or stamps opened).
    var isPendingScroll = false

    // The message input, with the stamp selector below it and a stamp's large preview above.
    @get:JvmName("inputMessageView")
    lateinit var inputMessage: EditText

    @get:JvmName("stampSelector")
    lateinit var stampSelectorView: RecyclerView

    var stampPreview: ImageView? = null

    val scrollState = ScrollState()

    // The layout listener that keeps the list at its newest message.
    class ScrollState {
        var listener: View.OnLayoutChangeListener? = null
    }

    val inputMethodManager: InputMethodManager?
        get() = getSystemService(InputMethodManager::class.java)


    override fun roomLayout(): Int = layoutId

    override fun roomContainer(): Int = containerId

    override fun roomType(): String = chatRoomType

    override fun getPresenter(): AddressBookViewModelBase = addressBookViewModel

    override fun initViews(chatRoomType: String) {
        super.initViews(chatRoomType)
        messageListView.addOnScrollListener(ScrollImageHider(this))
        messageListView.addOnLayoutChangeListener(ViewportRelayoutListener(this))
        initInput(findViewById(R.id.container))
        actionChatRoomLayout = (layoutInflater.inflate(R.layout.actionbar_menu_icon, null) as QUANEFENAppIcon).apply {
            setText(R.string.ICON_app_navi_drawer)
            setOnClickListener { drawerLayout?.openDrawer(android.view.Gravity.END) }
        }
    }

    // The input row (stamps, text, send) in the room's input area, the stamp selector under it
    // and the stamp preview over the list. Rooms whose layout has no input area get one.
    private fun initInput(container: FrameLayout) {
        val density = resources.displayMetrics.density
        val area = findViewById<MessageInputArea?>(R.id.input_message_area) ?: MessageInputArea(this, null).also {
            container.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
        area.inputLayout.orientation = LinearLayout.VERTICAL
        val row = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL }
        val stampButton = QUANEFENAppIcon(this, null).apply {
            setText(R.string.ICON_app_action_slideup)
            setOnClickListener {
                inputMethodManager?.hideSoftInputFromWindow(inputMessage.windowToken, 0)
                inputMessage.clearFocus()
                messageListView.postDelayed(DelayedViewAction(this@FirestoreChatRoomActivity, 1), 100)
            }
        }
        inputMessage = EditText(this).apply { onFocusChangeListener = SearchFocusChangeListener(this@FirestoreChatRoomActivity) }
        val sendButton = QUANEFENAppIcon(this, null).apply {
            setText(R.string.ICON_app_action_next)
            setOnClickListener(NotificationSettingClickListener(this@FirestoreChatRoomActivity, 1))
        }
        row.addView(stampButton)
        row.addView(inputMessage, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(sendButton)
        area.inputLayout.addView(row)

        // The stamps by group (StampCategoryAdapter); a tapped one shows large (onStampSelected).
        stampSelectorView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@FirestoreChatRoomActivity)
            adapter = StampCategoryAdapter(this@FirestoreChatRoomActivity, this@FirestoreChatRoomActivity).also { stamps ->
                val categories = loadStampCategories(this@FirestoreChatRoomActivity)
                stamps.categories = categories.map { it.first }
                categories.forEachIndexed { position, category -> stamps.childrenByPosition[position] = category.second }
                stamps.submitList(categories.map { it.first })
            }
            visibility = View.GONE
        }
        area.inputLayout.addView(stampSelectorView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (200 * density).toInt()))

        stampPreview = ImageView(this).apply {
            visibility = View.GONE
            isClickable = true
        }
        val previewSize = (160 * density).toInt()
        container.addView(stampPreview, FrameLayout.LayoutParams(previewSize, previewSize, Gravity.CENTER))
    }

    fun getInputMessage(): EditText = inputMessage

    fun getStampSelectorView(): RecyclerView = stampSelectorView

    fun hideStampSelector() {
        stampSelectorView.visibility = View.GONE
        stampPreview?.visibility = View.GONE
    }

    fun getNotificationSwitch(): Switch = findViewById(R.id.switch_notification)

    // Brings the list to its newest message when a layout or the first load asks for it.
    fun scrollToNewMessages() {
        if (!isPendingScroll && !isAutoScrolling) return
        isPendingScroll = false
        if (messageListAdapter.itemCount > 0) messageListView.scrollToPosition(messageListAdapter.itemCount - 1)
    }

    // The list is brought to its newest message, then shown (DelayedViewAction 0).
    override fun onFirstMessagesShown() {
        isAutoScrolling = true
        scrollToNewMessages()
        messageListView.post(DelayedViewAction(this, 0))
    }

    override fun onMessagesShown() {
        scrollToNewMessages()
    }

    /** Shows the banner for the room's next schedule, or hides it when there is none. */
    fun updateScheduleReminder(upcoming: ScheduleUpcoming?, count: Int) {
        if (upcoming == null) {
            scheduleReminder?.visibility = View.GONE
            return
        }
        val alert = scheduleReminder ?: ScheduleReminderAlert(this, null).also { alert ->
            alert.addView(TextView(this).apply { setTextColor(getColor(R.color.Param00AnnounceTxtGuideColor)) }, 0)
            alert.setBackgroundResource(R.color.Param00AnnounceBgGuideColor)
            alert.callback = object : ScheduleReminderAlert.Callback {
                override fun onAction() = ScheduleFragmentClickListener(this@FirestoreChatRoomActivity, 0).onClick(alert)
                override fun onDismiss() {
                    alert.visibility = View.GONE
                }
            }
            // A strip above the messages, as high as its text.
            val messages = findViewById<FrameLayout>(R.id.container)
            (messages.parent as ViewGroup).let { it.addView(alert, it.indexOfChild(messages), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
            scheduleReminder = alert
        }
        // The count is the number of answers the schedule still waits for.
        bindScheduleAlert(alert, upcoming, chatRepository.getCharacterById(upcoming.cid))
        if (count > 0) (alert.getChildAt(0) as TextView).append(" ($count)")
        alert.visibility = View.VISIBLE
    }


    /** A stamp tapped in the picker shows large: a touch on it sends it, letting go hides it (StampTouchListener). */
    override fun onStampSelected(view: View?, quest: Quest?) {
        val preview = stampPreview ?: return
        if (quest == null) return
        preview.setImageResource(ResourceHelper.getAttrId(this, quest.image))
        preview.setOnTouchListener(StampTouchListener(this, quest))
        preview.visibility = View.VISIBLE
    }

    // The banner's text: the schedule's title, after the name of the character who set it up.
    fun bindScheduleAlert(alert: ScheduleReminderAlert, upcoming: ScheduleUpcoming, character: AddressBookCharacterDto?) {
        val text = alert.getChildAt(0) as TextView
        text.text = if (character == null) upcoming.title else character.characterName + ": " + upcoming.title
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

val AddressBookCharacterDto.isBlockedOrBlackList: Boolean
    get() = isBlockedOrBlackList()
