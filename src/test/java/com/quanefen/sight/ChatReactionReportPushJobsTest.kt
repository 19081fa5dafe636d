/*
 * Runs the app under Robolectric against a local server seeded with chat rooms, and drives
 * reactions, message blocking and deletion, stamps, reports and push handling as a user would.
 * Tests tap and long-press real views and answer dialogs, then check both the screens and what the
 * server or the local database recorded. setUp and tearDown drop the chat room repository
 * singleton, so each test builds its room list afresh. openTalkRoom fills the shared list field,
 * so any test that reads that field must call it first. The row, rows and dialogTexts helpers
 * force a layout and advance the main looper before reading child views, because recyclers and
 * dialogs only hold views that have been laid out.
 */
package com.quanefen.sight

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.MenuType
import app.addressbook.sync.AppDbUtils
import app.dto.FirestoreChatRoomDto
import app.dto2.ScheduleList
import app.request.ChatDocumentSource
import app.request.ChatRoomRepository
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.quanefen.sight.view.FirestoreTalkRoomActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import java.util.concurrent.TimeUnit
import standin.StandInServer

/** J14 reactions on messages, J15 reports, J20 push messages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class ChatReactionReportPushJobsTest {
    /**
     * Kept from setUp so tests can read the server's blocks, stored reports and registered push
     * token.
     */
    private lateinit var server: StandInServer
    /**
     * The uuid of the partner's seeded message. It is the target of addReaction and the key for
     * finding that message in the presenter's list.
     */
    private val mira = "talk-c001-c101-1"
    /**
     * Assigned only in openTalkRoom. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var list: ChatRoomListActivity

    @Before
    fun setUp() {
        server = TestHost.start().also { it.people.seedRooms() }
        // The current repository holds the previous test's rooms and subscriptions. Clearing it
        // and then nulling the instance makes the next getInstance build a new one.
        ChatRoomRepository.current?.clear()
        ChatRoomRepository.instance = null
    }

    @After
    fun tearDown() {
        // Clearing blocks here means a block made in one test does not stay in the server's people
        // data.
        server.people.blocks.clear()
        ChatRoomRepository.current?.clear()
        ChatRoomRepository.instance = null
        TestHost.clear()
    }

    /**
     * Runs every main-looper task that is already due, without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Home -> chat button -> the room list -> the talk room with Mira, once her message shows. */
    private fun openTalkRoom(): FirestoreTalkRoomActivity {
        // Stored in the field as well as used here, so later steps can reach the room list's rows.
        list = openFromHomeMenu(MenuType.CHAT, ChatRoomListActivity::class.java)
        val recycler = list.chatRoomFragment!!.chatRoomList!!
        // waitFor repeats the block until it yields a row. Each try forces a layout and advances
        // 50 ms, so rows bound from rooms that load asynchronously get the chance to appear.
        val row = TestHost.waitFor {
            recycler.requestLayout(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.txt_chat_room_name).text == "Mira Dawnfield" }
        }
        // scrolled into sight, as a user scrolls to it
        tap(scrolledTo(row))
        // The talk room is built from the intent that the tap started, so it gets the same extras
        // the list passed.
        val talk = build(started(FirestoreTalkRoomActivity::class.java)) as FirestoreTalkRoomActivity
        // Waiting for the seeded message ensures the room's messages have loaded before any caller
        // looks for rows.
        TestHost.waitFor { row(talk, "Hello from Mira") }
        return talk
    }

    /** The laid-out message rows (not the date lines). */
    private fun rows(talk: FirestoreTalkRoomActivity): List<View> {
        idle()
        // This local list shadows the class field; it is the message recycler, not the room list.
        val list = talk.messageListView
        list.requestLayout(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Only message rows contain a reactions view. Date lines do not, so they are filtered out.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View?>(R.id.txt_reactions) != null }
    }

    /** The message row whose text ends with [text]: (its text, its reactions line); when it is not laid out, the list is scrolled as a user scrolls to it. */
    private fun row(talk: FirestoreTalkRoomActivity, text: String): Pair<TextView, TextView>? {
        // endsWith lets a row match even when its text view shows something before the searched
        // text.
        fun laidOut() = rows(talk).map { it.findViewById<TextView>(R.id.txt_message) to it.findViewById<TextView>(R.id.txt_reactions) }
            .firstOrNull { it.first.text.endsWith(text) }
        // When the row is not laid out, each adapter position is scrolled to in turn until the row
        // appears. The list stays scrolled there. The result is null when no position shows the
        // text.
        return laidOut() ?: (0 until talk.messageListAdapter.itemCount).firstNotNullOfOrNull { talk.messageListView.scrollToPosition(it); laidOut() }
    }

    private fun dialogTexts(): List<TextView> {
        // Only the most recent dialog is searched, so the dialog a step expects must be the last
        // one opened.
        val decor = ShadowDialog.getLatestDialog().window!!.decorView
        decor.requestLayout(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Hidden text views are dropped, so a click or check only ever lands on what a user could
        // see.
        return views(decor, TextView::class.java).filter { it.isShown }
    }

    /**
     * On failure, the assertion message lists every shown text in the dialog.
     */
    private fun assertDialogShows(text: String) = dialogTexts().map { it.text.toString() }.let { assertTrue(it.toString(), text in it) }

    private fun clickInDialog(text: String) {
        val texts = dialogTexts()
        // When the text is missing, the error names the dialog and all its texts instead of a bare
        // NoSuchElementException.
        tap(texts.firstOrNull { it.text == text } ?: throw AssertionError(ShadowDialog.getLatestDialog().toString() + texts.map { it.text }))
        idle()
    }

    /** A finger held on [view]: the touch goes to the window where it is drawn, so whatever lies over it gets it. */
    private fun fingerLongPress(talk: FirestoreTalkRoomActivity, view: View) {
        idle()
        // assertUncovered guards the target, then its window position gives the point to touch.
        val at = IntArray(2).also { assertUncovered(view).getLocationInWindow(it) }
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        // The events go to the decor view, not the target. Any view drawn over the point then
        // receives the touch first, as it would on a device.
        talk.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        // Holding for one second of looper time passes the platform's long-press timeout before
        // the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The up event's time of 1000 ms matches the one-second hold after the down event at time
        // 0.
        talk.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun longPressReactsToAMessageAndItsReactionsShowWhoReacted() {
        val talk = openTalkRoom()
        // Mira reacts from her own device.
        ChatDocumentSource("talk-c001-c101").addReaction(mira, "c101", "2764", {}, {})
        // The reactions line appears only once the room sees that write, showing one reaction with
        // a count of 1.
        TestHost.waitFor { row(talk, "Hello from Mira")!!.second.takeIf { it.isShown && it.text == "\u2764 1" } }

        // The real touch is aimed at the message's row, the parent of its text view.
        fingerLongPress(talk, scrolledTo(row(talk, "Hello from Mira")!!.first.parent as View))
        // "+" opens the full reaction form rather than the short list in the menu.
        clickInDialog("+")
        // The reaction form lists the emoji of sight.sqlite's categories.
        clickInDialog("\uD83D\uDC4D")
        // After the own choice, the line shows both reactions, each counted once.
        val reactions = TestHost.waitFor { row(talk, "Hello from Mira")!!.second.takeIf { it.text == "\u2764 1  \uD83D\uDC4D 1" } }
        // the reactions line lies above the message input, not under it
        fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
        val input = talk.findViewById<View>(R.id.input_message_area)
        assertTrue("reactions end at ${top(reactions) + reactions.height}, the input starts at ${top(input)}", top(reactions) + reactions.height <= top(input))

        // Tapping the reactions line opens the message's detail screen.
        tap(reactions)
        val detail = build(started(FirestoreMessageDetailActivity::class.java)) as FirestoreMessageDetailActivity
        val tabs = views(detail.window.decorView, TabLayout::class.java).single()
        idle()
        // An "All" tab with the total comes first, then one tab per reaction with its count.
        assertEquals(listOf("All 2", "\u2764 1", "\uD83D\uDC4D 1"), (0 until tabs.tabCount).map {
            views(tabs.getTabAt(it)!!.customView!!, TextView::class.java).joinToString(" ") { t -> t.text }
        })
        val names = TestHost.waitFor {
            idle()
            // Waits for the shown recycler that has one row for each of the two reacting
            // characters.
            views(detail.window.decorView, RecyclerView::class.java).firstOrNull { it.isShown && it.childCount == 2 }
        }
        assertEquals(listOf("Mira Dawnfield \u2764", "Alys Vane \uD83D\uDC4D"), (0 until names.childCount).map {
            val r = names.getChildAt(it)
            r.findViewById<TextView>(R.id.txt_name).text.toString() + " " + r.findViewById<TextView>(R.id.icon_status).text
        })
    }

    @Test
    fun aSecondChoiceOfTheSameReactionTakesItBackAndTheMenuOffersItFirst() {
        val talk = openTalkRoom()
        // Round 0 adds the reaction through the form. Round 1 picks it again straight from the
        // menu, which takes it back.
        repeat(2) { round ->
            longPress(scrolledTo(row(talk, "Hello from Mira")!!.first.parent as View))
            idle()
            // after the first choice the menu's row offers it among the most used
            if (round == 0) clickInDialog("+")
            clickInDialog("\uD83D\uDC4D")
            // The reactions line must be shown after round 0 and hidden after round 1.
            TestHost.waitFor<Any> { row(talk, "Hello from Mira")!!.second.takeIf { it.isShown == (round == 0) } }
        }
        // After both rounds, the message holds no reactions at all.
        assertTrue(talk.chatRoomPresenter!!.chatMessages.single { it.uuid == mira }.reactions.isEmpty())
    }

    /** Stamps: the partner's (the list words it) and one sent from the room's stamp picker show as their images (sight.sqlite SightStamp). */
    @Test
    fun stampsOfThePartnerAndFromTheSelectorShowAsTheirImages() {
        // newer than what earlier tests left in the app's store
        val at = com.google.firebase.Timestamp.now()
        // A stamp message from the partner with empty text, written before the room is opened so
        // both the list and the room see it.
        FirebaseFirestore.getInstance().document("chatrooms/talk-c001-c101/messages/m-stamp").set(mapOf("uuid" to "m-stamp", "cid" to "c101",
            "text" to "", "type" to "stamp", "subType" to "2", "createdAt" to at, "updatedAt" to at, "reactionUpdatedAt" to at))
        val talk = openTalkRoom()
        // The room list words the last message by its kind.
        val rooms = list.chatRoomFragment!!.chatRoomList!!
        // Retries with a fresh layout until one room row's last-message text uses the stamp
        // wording.
        TestHost.waitFor {
            rooms.requestLayout(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            (0 until rooms.childCount).map { rooms.getChildAt(it).findViewById<TextView>(R.id.txt_last_chat).text }.firstOrNull { it == "Mira Dawnfield sent a stamp." }
        }
        // The slide-up glyph opens the stamp picker. The looper is then advanced 200 ms before the
        // picker is checked.
        tap(views(talk.window.decorView, TextView::class.java).first { it.isShown && it.text == talk.getString(R.string.ICON_app_action_slideup) })
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val selector = talk.getStampSelectorView()
        assertTrue(selector.isShown)
        // Measured and laid out by hand at 1000 by 600, so the picker's children get sizes and can
        // be found and tapped.
        selector.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); selector.layout(0, 0, 1000, 600)
        // The picker lists the stamps by group; a tapped one shows large, a touch on it sends it, letting go hides it.
        assertEquals("Basic", selector.getChildAt(0).findViewById<TextView>(R.id.txt_stamp_group).text.toString())
        // The first image is the first stamp of the first group.
        tap(views(selector, ImageView::class.java).first())
        val preview = talk.stampPreview!!
        // The preview's drawable must come from the expected resource.
        assertEquals(R.drawable.ic_kupo, shadowOf(preview.drawable).createdFromResId)
        // A down then an up on the preview sends the stamp; the up also hides the preview.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { assertUncovered(preview).dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        assertFalse(preview.isShown)
        // each row scrolled to in turn (the open picker leaves the list little room)
        val stamps = TestHost.waitFor {
            (0 until talk.messageListAdapter.itemCount).mapNotNull { position ->
                talk.messageListView.scrollToPosition(position); rows(talk)
                talk.messageListView.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ImageView?>(R.id.img_stamp)
                    ?.takeIf { it.isShown }?.let { shadowOf(it.drawable).createdFromResId }
            }.takeIf { it.size == 2 }
        }
        // They come in list order, with the partner's earlier stamp first.
        assertEquals(listOf(R.drawable.ic_kupo_acquired, R.drawable.ic_kupo), stamps)
    }

    /** Others -> Block, once confirmed, mutes the sender's message in the room. */
    @Test
    fun theSenderBlockedFromOthersIsMuted() {
        val talk = openTalkRoom()
        longPress(scrolledTo(row(talk, "Hello from Mira")!!.first.parent as View))
        idle()
        clickInDialog("Others")
        // Block sits in a popup opened from the dialog's Others item.
        pickPopupItem("Block")
        // The last button of the confirmation dialog confirms the block.
        tap(views(ShadowDialog.getLatestDialog().window!!.decorView, Button::class.java).last())
        // Waits until exactly one row shows the muted label.
        val muted = TestHost.waitFor { rows(talk).mapNotNull { it.findViewById<TextView?>(R.id.txt_muted) }.singleOrNull { it.isShown } }
        assertEquals("Muted", muted.text.toString())
        // The muted message's text row is either not found or not shown.
        assertEquals(null, row(talk, "Hello from Mira")?.takeIf { it.first.isShown })
        assertTrue("c101" in server.people.blocks)
    }

    /** An own message's menu: Delete asks first; once confirmed the message shows as deleted. */
    @Test
    fun anOwnMessageIsDeletedOnceConfirmed() {
        val talk = openTalkRoom()
        talk.getInputMessage().setText("Typo here")
        // Of the shown send glyphs, only the one inside the input's parent chain is tapped.
        tap(views(talk.window.decorView, TextView::class.java).filter { it.isShown && it.text == talk.getString(R.string.ICON_app_action_next) }
            .first { generateSequence(it.parent) { p -> p.parent }.any { p -> p === talk.getInputMessage().parent } })
        // Waits for the sent message's row, then long-presses it.
        longPress(scrolledTo(TestHost.waitFor { row(talk, "Typo here") }.first.parent as View))
        idle()
        clickInDialog("Delete")
        assertDialogShows("Delete this message?")
        // The last button confirms the deletion.
        tap(views(ShadowDialog.getLatestDialog().window!!.decorView, Button::class.java).last())
        TestHost.waitFor { row(talk, "This message was deleted.") }
        // Once deleted, no row ends with the original text.
        assertEquals(null, row(talk, "Typo here"))
    }

    /** Picks [category] on the report form, goes on, and sends: the report the server keeps. */
    private fun sendReport(edit: ReportEditActivity, category: String): Pair<ReportConfirmActivity, com.google.gson.JsonObject> {
        tap(scrolledTo(edit.findViewById<View>(R.id.view_category)))
        pickPopupItem(category)
        tap(scrolledTo(edit.findViewById<Button>(R.id.btn_next)))
        val confirm = build(started(ReportConfirmActivity::class.java)) as ReportConfirmActivity
        assertEquals(category, confirm.findViewById<TextView>(R.id.txt_category).text.toString())
        // The report list is read under a lock on server.schedules, and its size is taken before
        // sending so the new report can be told apart.
        val before = synchronized(server.schedules) { server.schedules.reports.size }
        tap(scrolledTo(confirm.findViewById<Button>(R.id.btn_send)))
        idle()
        assertDialogShows("Send this report?")
        // Only the shown OK button of the confirmation dialog is tapped.
        tap(views(ShadowDialog.getLatestDialog().window!!.decorView, Button::class.java).first { it.isShown && it.text == confirm.getString(R.string.common_button_ok) })
        // The confirm screen finishing signals that the send went through.
        TestHost.waitFor { confirm.isFinishing.takeIf { it } }
        // drop(before).single() fails unless exactly one report was added by this send.
        return confirm to synchronized(server.schedules) { server.schedules.reports.drop(before).single().asJsonObject }
    }

    /** Long press -> Others -> the report form; a category is required, then the server keeps the report. */
    @Test
    fun aMessageIsReportedFromTheRoomAndTheServerKeepsIt() {
        val talk = openTalkRoom()
        longPress(scrolledTo(row(talk, "Hello from Mira")!!.first.parent as View))
        idle()
        clickInDialog("Others")
        // The sender's commands; the report is the last.
        assertEquals(listOf("Copy address", "Add to favorites", "Block", "Report message"), dialogTexts().map { it.text.toString() })
        pickPopupItem("Report message")
        val edit = build(started(ReportEditActivity::class.java)) as ReportEditActivity
        assertEquals("Hello from Mira", edit.findViewById<TextView>(R.id.txt_content).text.toString())
        edit.inputReason.inputText.setText("Spam links")

        // Next is tapped before any category is picked.
        tap(scrolledTo(edit.findViewById<Button>(R.id.btn_next)))
        idle()
        assertDialogShows("Choose what the report is about.")
        // Drains every started activity until none is left and checks that none was the confirm
        // screen.
        assertTrue(generateSequence { shadowOf(edit.application).nextStartedActivity }.none { it.component!!.className == ReportConfirmActivity::class.java.name })
        // The prompt is dismissed so the next dialog checks read the right dialog.
        ShadowDialog.getLatestDialog().dismiss()

        val (confirm, report) = sendReport(edit, "Spam")
        assertEquals("Spam links", confirm.findViewById<TextView>(R.id.txt_reason).text.toString())
        // A message report stores the room's id under scheduleId.
        assertEquals("talk-c001-c101", report["scheduleId"].asString)
        val body = report["report"].asJsonObject
        // The stored body keeps the typed reason, the quoted message and the reason id of the
        // category.
        assertEquals(listOf("Spam links", "Hello from Mira", "1"), listOf(body["reason"].asString, body["originalText"].asString, body["reasonId"].asString))
    }

    /** A group room's report quotes its name; a schedule's, with no comment, is about its title. */
    @Test
    fun aRoomsReportQuotesItsNameAndAScheduleWithoutCommentIsReportedByItsTitle() {
        storeSignedInCharacter()
        launchHome()
        val app = RuntimeEnvironment.getApplication()
        val room = FirestoreChatRoomDto().apply { rid = "g001"; chatType = "group"; groupName = "Raid night" }
        // The report form is opened with a group room's data, not from a message.
        val edit = build(Intent(app, ReportEditActivity::class.java).putExtra("ID", "g001").putExtra("REPORT_ROOM_GROUP", room)) as ReportEditActivity
        assertEquals("Raid night", edit.findViewById<TextView>(R.id.txt_content).text.toString())
        // A room report hides the type row.
        assertEquals(View.GONE, edit.findViewById<View>(R.id.view_type).visibility)
        assertEquals("Raid night", sendReport(edit, "Other").second["report"].asJsonObject["originalText"].asString)

        // A schedule built positionally, with the id, the owner, the title "Raid" and the rest
        // empty or false.
        val schedule = ScheduleList.Schedule("s9", "c001", "Raid", 0L, 0L, 1, "", "g001", false, false,
            null, null, null, null, null, null, null, null, null, false, null)
        val edit2 = build(Intent(app, ReportEditActivity::class.java).putExtra("ID", "s9").putExtra("LIST_SCHEDULE", schedule)) as ReportEditActivity
        val type = app.getString(R.string.report_schedule_type_title)
        // A schedule report shows the schedule type title.
        assertEquals(type, edit2.findViewById<TextView>(R.id.txt_type).text.toString())
        val (confirm, report) = sendReport(edit2, "Harassment")
        assertEquals(type, confirm.findViewById<TextView>(R.id.txt_type).text.toString())
        assertEquals("s9", report["scheduleId"].asString)
        // No comment was typed, so the stored original text is the schedule's title.
        assertEquals(listOf("Raid", "1", "2"), report["report"].asJsonObject.let { b -> listOf("originalText", "category", "reasonId").map { b[it].asString } })
    }

    private fun push(vararg data: Pair<String, String>) {
        // A fresh service is created for each push, and onMessageReceived is called directly.
        val service = Robolectric.buildService(SightFirebaseMessagingService::class.java).create().get()
        // Each pair becomes a string extra of the message's data bundle.
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
    }

    @Test
    fun pushesAreNotifiedAndNewsShowsOnHome() {
        storeSignedInCharacter()
        val home = launchHome()
        push("type" to "news", "title" to "Patch notes", "body" to "Read the notes", "url" to "https://127.0.0.1:18080/news/9", "category" to "topics")
        push("type" to "news", "title" to "Maintenance", "body" to "Servers down", "url" to "https://127.0.0.1:18080/news/10", "category" to "maintenance")
        // two chat pushes, from two rooms: each has its notification
        push("type" to "chat", "rid" to "talk-c001-c101", "title" to "Mira Dawnfield", "body" to "Hello")
        push("type" to "chat", "rid" to "g001", "title" to "Tobin Ashgrove", "body" to "Raid at eight")
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Reads each notification's title and text extras and compares them as a set, so their
        // order does not matter.
        assertEquals(setOf("Patch notes: Read the notes", "Maintenance: Servers down", "Mira Dawnfield: Hello", "Tobin Ashgrove: Raid at eight"), shadowOf(manager).allNotifications.map {
            "${it.extras.getCharSequence("android.title")}: ${it.extras.getCharSequence("android.text")}"
        }.toSet())
        // from Home's drawer, opened by its menu glyph
        openDrawer(home)
        // The news button starts the list for a result; that intent builds the list screen.
        tap(home.binding.btnNews)
        val list = build(shadowOf(home).nextStartedActivityForResult.intent) as NewArrivalNewsArticleListActivity
        // Both news pushes count toward the news stack.
        assertEquals("2", list.findViewById<TextView>(R.id.txt_news_stack_total).text.toString())
        // The pending link is the latest news push's URL.
        assertEquals("https://127.0.0.1:18080/news/10", list.pendingText)
    }

    /** A schedule's push marks it changed once, however often it comes; the badge counts schedules. */
    @Test
    fun aSchedulePushMarksTheScheduleOnceAndCountsTheBadge() {
        storeSignedInCharacter()
        launchHome()
        push("type" to "schedule", "sid" to "s1", "title" to "Raid moved")
        // A second push for s1 must not add a second badge.
        push("type" to "schedule", "sid" to "s1", "title" to "Raid moved again")
        push("type" to "schedule", "sid" to "s2", "title" to "New raid")
        assertTrue(AppDbUtils.hasNotificationBadge("schedule", "s1"))
        assertTrue(AppDbUtils.hasNotificationBadge("schedule", "s2"))
        assertFalse(AppDbUtils.hasNotificationBadge("schedule", "s3"))
        // Two distinct schedules give a count of 2.
        assertEquals(2, badgeCount())
        // Removing by the key "schedule" clears every schedule badge.
        AppDbUtils.removeItemByKey("schedule")
        assertEquals(0, badgeCount())
    }

    private fun badgeCount(): Int {
        // Opens the app database with its passphrase and counts the schedule badges through the
        // DAO.
        val db = app.chat.message.AppDatabase.getInstance(RuntimeEnvironment.getApplication(), "app.db")!!
        return com.quanefen.sight.db.dao.app.NotificationBadgeDao(db.getWritableDatabase(db.passphrase)).getBadgeCount("schedule")
    }

    @Test
    fun aNewTokenIsRegisteredWithTheServer() {
        storeSignedInCharacter()
        launchHome()
        // onNewToken is called on a freshly created service.
        Robolectric.buildService(SightFirebaseMessagingService::class.java).create().get().onNewToken("token-2")
        // Registration is asynchronous, so the server account's token is polled until it changes.
        TestHost.waitFor { server.account.fcmToken.takeIf { it == "token-2" } }
    }
}
