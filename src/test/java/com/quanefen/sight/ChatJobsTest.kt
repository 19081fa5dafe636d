package com.quanefen.sight

import android.graphics.Rect
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.MenuType
import app.blocklist.ChatRoomListViewModel
import app.data.FirestoreChatRoomData
import app.dto.FirestoreChatRoomDto
import app.dto.FirestoreChatRoomLocalValueDto
import app.request.ChatRoomRepository
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.FirestoreTalkRoomActivity
import com.quanefen.sight.view.FcChatRoomActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** J10: the chat room list; J11: the one-to-one room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class ChatJobsTest {

    @Before
    fun setUp() {
        // The rooms as the server seeds them (a group, "Raid night", and a talk room with Mira).
        TestHost.start().people.seedRooms()
        endProcess()
    }

    /** The app's process ends: its room lists and their subscriptions go with it. */
    private fun endProcess() {
        ChatRoomRepository.current?.clear()
        ChatRoomRepository.instance = null
    }

    @After
    fun tearDown() {
        endProcess()
        TestHost.clear()
    }

    /** Home -> the chat menu button -> the room list, once [rooms] rooms are listed. */
    private fun openRoomList(rooms: Int = 2): ChatRoomListActivity {
        val list = openFromHomeMenu(MenuType.CHAT, ChatRoomListActivity::class.java)
        try { TestHost.waitFor { list.viewModel.chatRoomList.value?.takeIf { it.size == rooms } } } catch (e: AssertionError) { throw AssertionError(list.viewModel.chatRoomList.value?.map { it.room.rid }.toString() + " " + ChatRoomRepository.getInstance().chatRooms.map { it.room.rid }) }
        return list
    }

    /** The listed rooms' names, as the rows show them, top to bottom. */
    private fun names(list: ChatRoomListActivity): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = list.chatRoomFragment!!.chatRoomList!!
        recycler.requestLayout(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.txt_chat_room_name).text.toString() }
    }

    private fun row(list: ChatRoomListActivity, name: String): View {
        names(list)
        val recycler = list.chatRoomFragment!!.chatRoomList!!
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_chat_room_name).text == name }
    }

    /** Long-presses the room's row and picks [item] in its menu; returns the menu's shown items. */
    private fun menu(list: ChatRoomListActivity, room: String, item: String): List<String> {
        longPress(scrolledTo(row(list, room)))
        shadowOf(Looper.getMainLooper()).idle()
        val menu = windowViews().flatMap { views(it, ListView::class.java) }.last { it.isShown }
        val texts = views(menu, TextView::class.java).filter { it.isShown }
        val picked = texts.first { it.text == item }
        val row = generateSequence(picked as View) { it.parent as? View }.first { it.parent === menu }
        menu.performItemClick(assertUncovered(row), menu.getPositionForView(row), 0)
        shadowOf(Looper.getMainLooper()).idle()
        return texts.map { it.text.toString() }
    }

    /** The character has read both rooms (the server keeps the time it last read each). */
    private fun readRooms() = listOf("g001", "talk-c001-c101").forEach {
        FirebaseFirestore.getInstance().document("characters/c001/chatrooms/$it").update(mapOf("lastReadAt" to Timestamp(1_800_000_000, 0)))
    }

    @Test
    fun chatMenuButtonListsTheRoomsAndATapOpensTheTalkRoom() {
        val list = openRoomList()
        // A talk room is named after the partner, from the address book.
        TestHost.waitFor { names(list).takeIf { "Mira Dawnfield" in it } }
        assertEquals(setOf("Raid night", "Mira Dawnfield"), names(list).toSet())
        val unread = row(list, "Mira Dawnfield").findViewById<TextView>(R.id.txt_unread_messages_count)
        assertEquals("1" to View.VISIBLE, unread.text.toString() to unread.visibility)

        // The FC's room has its own row above the others.
        val fc = TestHost.waitFor { list.chatRoomFragment!!.fcChatListLayout!!.takeIf { it.childCount > 0 }?.getChildAt(0) }
        assertEquals("Lantern Guild", fc.findViewById<TextView>(R.id.txt_chat_room_name).text.toString())
        tap(scrolledTo(fc))
        assertEquals("fc-fc01", started(FcChatRoomActivity::class.java).getStringExtra("RID"))
        list.isWaitingResult = false // back from the FC room

        tap(scrolledTo(row(list, "Mira Dawnfield")))
        val room = started(FirestoreTalkRoomActivity::class.java)
        assertEquals("talk-c001-c101", room.getStringExtra("RID"))
        // Read there and left (closed as the platform closes it): the row counts nothing unread.
        val controller = Robolectric.buildActivity(FirestoreTalkRoomActivity::class.java, room).setup().visible()
        val talk = controller.get()
        TestHost.waitFor { talk.chatRoomPresenter!!.chatMessages.takeIf { it.isNotEmpty() } }
        talk.finish()
        controller.pause().stop().destroy()
        TestHost.waitFor { row(list, "Mira Dawnfield").findViewById<TextView>(R.id.txt_unread_messages_count).takeIf { !it.isShown } }
        // The closed room stays listed at the list's next update (a pin).
        menu(list, "Raid night", "Pin")
        TestHost.waitFor { list.viewModel.chatRoomList.value?.firstOrNull { it.room.rid == "g001" && it.room.displayStatus == "pinned" } }
        assertEquals(setOf("Raid night", "Mira Dawnfield"), names(list).toSet())
    }

    @Test
    fun roomMenuPinsAndHidesAndTheHiddenBarShowsThem() {
        readRooms()
        val list = openRoomList()
        TestHost.waitFor { names(list).takeIf { "Mira Dawnfield" in it } }
        // A normal room offers pin and hide; a talk room is deleted, not left.
        val items = menu(list, "Mira Dawnfield", "Pin")
        assertEquals(listOf("Pin", "Notifications on", "Hide", "Leave", "Delete", "More"), items)
        TestHost.waitFor { names(list).takeIf { it.first() == "Mira Dawnfield" } }

        menu(list, "Raid night", "Hide")
        TestHost.waitFor { names(list).takeIf { it == listOf("Mira Dawnfield") } }
        val bar = list.chatRoomFragment!!.hiddenCountView!!
        assertEquals("Hidden rooms (1)", bar.findViewById<TextView>(R.id.txt_count).text.toString())

        tap(scrolledTo(bar.findViewById<View>(R.id.button_temp_visible)))
        TestHost.waitFor { names(list).takeIf { it == listOf("Mira Dawnfield", "Raid night") } }
        assertEquals(listOf("Show"), menu(list, "Raid night", "Show").filter { it in listOf("Show", "Pin", "Hide") })
    }

    @Test
    fun roomMenuTurnsNotificationsOffAndDeletesTheTalkRoom() {
        readRooms()
        val list = openRoomList()
        TestHost.waitFor { names(list).takeIf { "Mira Dawnfield" in it } }
        menu(list, "Mira Dawnfield", "Notifications on")
        TestHost.waitFor { list.viewModel.chatRoomList.value?.firstOrNull { it.room.rid == "talk-c001-c101" && !it.room.pushStatus } }
        assert("Notifications off" in menu(list, "Mira Dawnfield", "Delete"))
        TestHost.waitFor { names(list).takeIf { it == listOf("Raid night") } }
    }

    @Test
    fun talkRoomFromTheListShowsItsMessagesAndBringsEachSentOneIntoView() {
        val list = openRoomList()
        TestHost.waitFor { names(list).takeIf { "Mira Dawnfield" in it } }
        tap(scrolledTo(row(list, "Mira Dawnfield")))
        val talk = build(started(FirestoreTalkRoomActivity::class.java)) as FirestoreTalkRoomActivity
        assertEquals("Mira Dawnfield", talk.findViewById<TextView>(R.id.menu_header_title).text.toString())
        fun texts() = talk.chatRoomPresenter!!.chatMessages.map { it.text }
        TestHost.waitFor { texts().takeIf { "Hello from Mira" in it } }

        val send = views(talk.window.decorView, TextView::class.java).filter { it.isShown && it.text == ">" }
            .first { generateSequence(it.parent) { p -> p.parent }.any { p -> p === talk.getInputMessage().parent } }
        // Each sent message comes into view whole, in the list's frame, once the sent ones fill the list too.
        val frame = Rect().also { talk.messageListView.getGlobalVisibleRect(it) }
        val sentTexts = (1..7).map { "Bring potions, crate $it" } + "See you at eight"
        for (text in sentTexts) {
            talk.getInputMessage().setText(text)
            tap(send)
            TestHost.waitFor(Duration.ofMillis(16)) {
                views(talk.messageListView, TextView::class.java).firstOrNull { it.isShown && it.text.toString() == text }
                    ?.takeIf { Rect().also { r -> it.getGlobalVisibleRect(r) }.let { r -> frame.contains(r) && r.height() == it.height } }
            }
        }
        assertEquals(listOf("Hello from Mira") + sentTexts, texts())
        assertEquals("", talk.getInputMessage().text.toString())
        // The message is in the room's document store, sent by this character.
        val sent = FirebaseFirestore.getInstance().collection("chatrooms/talk-c001-c101/messages").get().result.documents
            .single { it.data!!["text"] == "See you at eight" }
        assertEquals("c001", sent.data!!["cid"])
        // The room's row in the list is dated by it.
        val at = DateUtils.getRelativeTimeSpanString((sent.data!!["createdAt"] as Timestamp).seconds * 1000).toString()
        TestHost.waitFor { row(list, "Mira Dawnfield").findViewById<TextView>(R.id.txt_last_chat_time).takeIf { it.isShown && it.text.toString() == at } }
    }

    /** The list's order: rooms with unread messages first (newest first, hidden ones too), then pinned, then the others; hidden ones only on request. */
    @Test
    fun roomsWithUnreadComeFirstThenPinnedThenNormalAndHiddenOnRequest() {
        fun room(rid: String, status: String, unreadAt: Long) = FirestoreChatRoomData(
            FirestoreChatRoomDto().apply { this.rid = rid; displayStatus = status },
            localValue = FirestoreChatRoomLocalValueDto(rid = rid, unreadCount = if (unreadAt > 0) 1 else 0, lastCreatedAtNS = unreadAt))
        val viewModel = ChatRoomListViewModel()
        ChatRoomRepository.getInstance().chatRooms = mutableListOf(room("normal", "none", 0), room("hidden", "hidden", 0),
            room("pinned", "pinned", 0), room("hiddenUnread", "hidden", 5), room("unread", "none", 9))
        fun listed() = viewModel.chatRoomList.value!!.map { it.room.rid }

        viewModel.notifyCacheChatRoomDatas()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("unread", "hiddenUnread", "pinned", "normal"), listed())
        assertEquals(1, viewModel.hiddenCount)

        viewModel.onHideRoomsVisible()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("unread", "hiddenUnread", "pinned", "normal", "hidden"), listed())
        assertEquals(0, viewModel.hiddenCount)
    }
}
