/*
 * Runs the chat room screens end to end under Robolectric: each test opens the room list from the
 * home menu, taps its way through talk, group and FC rooms, and checks both what is drawn and the
 * room state held by the server from TestHost.start. The private helpers tap views, settle and
 * open drawers, answer confirm dialogs and read drawn texts. Asynchronous results are polled with
 * TestHost.waitFor while the main looper is idled so that layout and callbacks land. setUp seeds
 * the rooms and resets ChatRoomRepository, and tearDown undoes the blocks and the moved schedule
 * so that no test depends on another's leftovers.
 */
package com.quanefen.sight

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import app.ui.MenuType
import app.menu.ConfirmDialog
import app.request.ChatRoomRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.MessageInputArea
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomIconSettingActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.ChatRoomMemberSelectActivity
import com.quanefen.sight.view.FcChatCreateActivity
import com.quanefen.sight.view.FcChatMemberListActivity
import com.quanefen.sight.view.FcChatRoomActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.FirestoreGroupRoomActivity
import com.quanefen.sight.view.FirestoreTalkRoomActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.PeopleState
import standin.StandInServer
import java.time.Duration

/** J11 (block, push, schedules, report, delete), J12 group rooms, J13 the FC's room, from the chat room list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class ChatRoomJobsTest {

    /**
     * A fresh server comes from each setUp; tests arrange data and check outcomes by reading and
     * changing its people and schedules state directly.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = TestHost.start()
        // The seeded rooms include the talk room talk-c001-c101 and the group g001 that the tests
        // below open and check by id.
        server.people.seedRooms()
        // The repository is cleared and unset in both setUp and tearDown, so a test never starts
        // with repository state left by an earlier test in the same process.
        ChatRoomRepository.current?.clear()
        ChatRoomRepository.instance = null
    }

    @After
    fun tearDown() {
        ChatRoomRepository.current?.clear()
        ChatRoomRepository.instance = null
        // The block test adds c101 and expects the set to equal exactly setOf("c101"), so a block
        // left behind here would break that assertion in a later run.
        server.people.blocks.clear()
        // The schedule lent to the talk room goes back to its own room (the app's next sync reads it).
        synchronized(server.schedules) { server.schedules.schedules.getValue("s002").takeIf { it.rid != "r001" }?.apply { rid = "r001"; updatedAt = System.currentTimeMillis() } }
        // TestHost.clear runs last, after the server state above has been put back.
        TestHost.clear()
    }

    /** Home -> the chat button -> the room list, with its rooms read. */
    private fun openList(): ChatRoomListActivity {
        val list = openFromHomeMenu(MenuType.CHAT, ChatRoomListActivity::class.java)
        // waitFor polls until the block gives a non-null value; takeIf turns "the partner's row is
        // not drawn yet" into null, so polling goes on until the seeded rooms have been read and
        // drawn.
        TestHost.waitFor { names(list).takeIf { "Mira Dawnfield" in it } }
        return list
    }

    /** The room list's rows as drawn, top to bottom, by name. */
    private fun names(list: ChatRoomListActivity): List<String> {
        // Idling runs queued main-thread work first, and requestLayout plus a 50 ms advance lets
        // the RecyclerView bind and place its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = list.chatRoomFragment!!.chatRoomList!!
        recycler.requestLayout(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Only attached children are read, so the list holds only the rows that are drawn; after
        // the talk room is deleted it reads exactly ["Raid night"].
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.txt_chat_room_name).text.toString() }
    }

    /** The room's row, scrolled into sight as a user scrolls to it. */
    private fun row(list: ChatRoomListActivity, name: String): View {
        val recycler = list.chatRoomFragment!!.chatRoomList!!
        // first throws NoSuchElementException when no drawn row carries that name, so the test
        // fails at this point rather than tapping the wrong row.
        val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { it.findViewById<TextView>(R.id.txt_chat_room_name).text == name }
        return scrolledTo(row)
    }

    /** Taps the row that shows [text]; returns the row. */
    private fun tapText(texts: List<TextView>, text: String): View =
        tap(generateSequence(texts.first { it.text == text } as View) { it.parent as? View }.first { it.hasOnClickListeners() })

    /**
     * When no list is passed, a fresh one is opened by default.
     */
    private fun openTalk(list: ChatRoomListActivity = openList()): FirestoreTalkRoomActivity {
        tap(row(list, "Mira Dawnfield"))
        val talk = build(started(FirestoreTalkRoomActivity::class.java)) as FirestoreTalkRoomActivity
        // Waiting for at least one message means the room's history is loaded, so later counts
        // (exactly 1 in anEmptyMessageIsNotSent) are not read too early.
        TestHost.waitFor { talk.chatRoomPresenter!!.chatMessages.takeIf { it.isNotEmpty() } }
        return talk
    }

    /** The screen's texts as drawn (laid out by the next frame). */
    private fun shown(activity: Activity): List<TextView> {
        val root = activity.window.decorView
        root.requestLayout()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Texts inside DrawerMenuItem are kept even when not shown, so drawer labels can be found
        // while the drawer is closed.
        return views(root, TextView::class.java).filter { it.isShown || it.parent is DrawerMenuItem }
    }

    /** Waits for [activity] to show the texts (its lists' sections opened), else fails with what it holds. */
    private fun waitShown(activity: Activity, vararg texts: String): List<TextView> = try {
        TestHost.waitFor {
            // Each poll expands every group of every shown ExpandableListView, so rows in
            // collapsed sections get drawn; the wait ends once all the wanted texts are among the
            // shown ones.
            views(activity.window.decorView, ExpandableListView::class.java).filter { it.isShown }
                .forEach { list -> (0 until list.expandableListAdapter.groupCount).forEach { list.expandGroup(it) } }
            shown(activity).takeIf { v -> v.map { it.text.toString() }.containsAll(texts.toList()) }
        }
    } catch (e: AssertionError) {
        // On timeout the error is rethrown with every TextView's text and visibility, for example
        // "Block/false", so a failure shows what the screen held.
        throw AssertionError(views(activity.window.decorView, TextView::class.java).map { "${it.text}/${it.isShown}" }.toString())
    }

    /** The shown confirm dialog's texts; its last button (OK) is pressed. */
    private fun confirm(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails if the latest dialog is not a ConfirmDialog, which catches a different
        // dialog showing up.
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(dialog.isShowing)
        // The texts are read before the tap closes the dialog; callers take the first two, for
        // example ["Block", "Unblock this player?"].
        val texts = views(dialog.window!!.decorView, TextView::class.java).map { it.text.toString() }
        tap(views(dialog.window!!.decorView, Button::class.java).last())
        return texts
    }

    /** Taps [view] in the room's drawer, opened first and scrolled to it. */
    private fun <T : View> tapInDrawer(activity: BaseDrawerActivity, view: T): T {
        // a drawer on its way (closing after an earlier tap) settles first
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); activity.drawerLayout!!.computeScroll() }
        // Order matters: the drawer settles, then opens, then the target is scrolled into view and
        // tapped.
        openDrawer(activity)
        return tap(scrolledTo(view))
    }

    /**
     * Matches on the item's menu label text; first throws when no item has that label.
     */
    private fun drawerItem(activity: Activity, label: String): View =
        views(activity.window.decorView, DrawerMenuItem::class.java).first { it.menuLabel.text == label }

    private fun input(talk: FirestoreTalkRoomActivity) = talk.findViewById<MessageInputArea>(R.id.input_message_area)

    @Test
    fun talkRoomBlocksAndUnblocksThePartnerTurnsPushOffAndIsDeleted() {
        val list = openList()
        val talk = openTalk(list)
        val toggle = talk.findViewById<TextView>(R.id.txt_toggle_block)
        // Before any tap, the toggle offers to block.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.m032_button_block), toggle.text.toString())

        tapInDrawer(talk, toggle)
        confirm()
        TestHost.waitFor { toggle.takeIf { it.text == RuntimeEnvironment.getApplication().getString(R.string.m032_button_unblock) } }
        // While blocked, the input area shows its disabled layout with the blocked message, and
        // the server holds the partner's id c101 as its only block.
        assertEquals(View.VISIBLE, input(talk).disabledLayout.visibility)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.m031_chat_input_blocked), input(talk).disabledMessage.text.toString())
        assertEquals(setOf("c101"), server.people.blocks)

        // the unblock asks its own question
        tapInDrawer(talk, toggle)
        // The unblock dialog's first two texts are checked before it is confirmed.
        assertEquals(listOf("Block", "Unblock this player?"), confirm().take(2))
        TestHost.waitFor { toggle.takeIf { it.text == RuntimeEnvironment.getApplication().getString(R.string.m032_button_block) } }
        assertEquals(View.VISIBLE, input(talk).inputLayout.visibility)
        assertTrue(server.people.blocks.isEmpty())

        // Push off for this room: the switch and the server agree.
        val switch = talk.findViewById<Switch>(R.id.switch_notification)
        // Push starts on; one tap on the switch must set the server room's push flag to false, and
        // the switch then reads unchecked.
        assertTrue(switch.isChecked)
        tapInDrawer(talk, switch)
        TestHost.waitFor { server.people.rooms["talk-c001-c101"]!!.takeIf { !it.push } }
        assertFalse(switch.isChecked)

        tapInDrawer(talk, drawerItem(talk, "Delete"))
        // Delete asks its own question; after OK the room screen finishes, the server drops the
        // room, and the list keeps only the group row.
        assertEquals(listOf("Chat", "Delete this conversation?"), confirm().take(2))
        TestHost.waitFor { talk.takeIf { it.isFinishing } }
        assertFalse("talk-c001-c101" in server.people.rooms)
        TestHost.waitFor { names(list).takeIf { it == listOf("Raid night") } }
    }

    @Test
    fun talkRoomShowsItsSchedules() {
        // The schedule s002 is moved into the talk room under the server's lock before the room
        // opens; tearDown moves it back to r001.
        synchronized(server.schedules) { server.schedules.schedules.getValue("s002").apply { rid = "talk-c001-c101"; updatedAt = System.currentTimeMillis() } }
        val list = openList()
        val talk = openTalk(list)
        // The banner of the room's next schedule, with the answers it waits for.
        val banner = TestHost.waitFor { views(talk.window.decorView, ScheduleReminderAlert::class.java).firstOrNull { it.isShown } }
        assertEquals("Treasure maps (1)", (banner.getChildAt(0) as TextView).text.toString())
        // a strip of its own colour above the messages, which it leaves uncovered
        val (bannerTop, listTop) = listOf(banner, talk.messageListView).map { IntArray(2).also(it::getLocationInWindow)[1] }
        assertTrue("$bannerTop+${banner.height} over $listTop", bannerTop + banner.height <= listTop && banner.height < talk.messageListView.height / 4)
        assertReadable(banner)
        tapInDrawer(talk, drawerItem(talk, "Schedules"))
        val schedules = started(ScheduleListActivity::class.java)
        // The schedule list is started with the talk room's id as RID, and only that room's
        // schedule is drawn in it.
        assertEquals("talk-c001-c101", schedules.getStringExtra("RID"))
        val scheduleList = build(schedules)
        TestHost.waitFor { views(scheduleList.window.decorView, TextView::class.java).firstOrNull { it.isShown && it.text == "Treasure maps" } }
        assertFalse(views(scheduleList.window.decorView, TextView::class.java).any { it.isShown && it.text == "Raid night" })
    }

    /** The send button leaves an empty message unsent. */
    @Test
    fun anEmptyMessageIsNotSent() {
        val talk = openTalk()
        // The send button is found by its glyph text; the input is left empty.
        val send = shown(talk).first { it.text == RuntimeEnvironment.getApplication().getString(R.string.ICON_app_action_next) }
        tap(send)
        // Firestore still holds exactly one message for the room, and the presenter still lists
        // one, so the empty send added nothing.
        assertEquals(1, FirebaseFirestore.getInstance().collection("chatrooms/talk-c001-c101/messages").get().result.size())
        assertEquals(1, talk.chatRoomPresenter!!.chatMessages.size)
    }

    /** The talk room's drawer -> member selection (the partner chosen) -> one more -> group settings -> the new group. */
    private fun createGroup(list: ChatRoomListActivity): FirestoreGroupRoomActivity {
        val talk = openTalk(list)
        tapInDrawer(talk, drawerItem(talk, "Create group"))
        val select = build(started(ChatRoomMemberSelectActivity::class.java)) as ChatRoomMemberSelectActivity
        val footer = select.findViewById<Footer>(R.id.footer)
        val button = footer.findViewById<Button>(R.id.footer_btn)
        // the friends' section under its name
        tapText(waitShown(select, "Tobin Ashgrove", select.getString(R.string.address_list_section_friend)), "Tobin Ashgrove")
        // The footer counts 2: the partner chosen on entry plus the one tapped.
        assertEquals("2", footer.findViewById<TextView>(R.id.footer_txt).text.toString())
        tap(button)
        val settingsIntent = started(ChatGroupSettingsActivity::class.java)
        // The settings screen receives only the chosen partners, c101 and c102; the server later
        // adds c001, making three members.
        assertEquals(listOf("c101", "c102"), settingsIntent.getStringArrayListExtra("PARTICIPANT_IDS"))
        val settings = build(settingsIntent) as ChatGroupSettingsActivity
        TestHost.waitFor { shown(settings).firstOrNull { it.text == "Tobin Ashgrove" } }
        // The name typed here is the one the new group's drawer header must show.
        settings.findViewById<com.quanefen.sight.common.ui.app.TextInput>(R.id.txt_input_name).setText("Fishing trip")
        tap(settings.findViewById<Footer>(R.id.footer).findViewById<Button>(R.id.footer_btn))
        val group = build(started(FirestoreGroupRoomActivity::class.java)) as FirestoreGroupRoomActivity
        TestHost.waitFor { group.findViewById<TextView>(R.id.menu_header_title).takeIf { it.text == "Fishing trip" } }
        return group
    }

    @Test
    fun aGroupIsCreatedFromTheTalkRoomAndShowsInTheList() {
        val list = openList()
        val group = createGroup(list)
        // Three members: the signed-in character c001 and the two chosen.
        assertEquals("3", group.findViewById<TextView>(R.id.text_member_count).text.toString())
        val rid = group.roomId
        assertEquals(listOf("c001", "c101", "c102"), server.people.rooms[rid]!!.members)
        // The group name is stored in c001's own chatrooms document for the room, as well as shown
        // in the list.
        assertEquals("Fishing trip", FirebaseFirestore.getInstance().document("characters/c001/chatrooms/$rid").get().result.data!!["groupName"])
        TestHost.waitFor { names(list).takeIf { "Fishing trip" in it } }
    }

    /** Adding to a group needs a member: with none chosen the choose button stays off and does nothing. */
    @Test
    fun noMemberChosenIsRefused() {
        val list = openList()
        tap(row(list, "Raid night"))
        val group = build(started(FirestoreGroupRoomActivity::class.java)) as FirestoreGroupRoomActivity
        // The member count is tapped only once it reads "3", so the group has loaded first.
        tapInDrawer(group, TestHost.waitFor { group.findViewById<TextView>(R.id.text_member_count).takeIf { it.text == "3" } })
        val members = build(started(FirestoreChatMemberListActivity::class.java))
        waitShown(members, "Tobin Ashgrove")
        tap(fingerSized(shown(members).first { it.text == RuntimeEnvironment.getApplication().getString(R.string.ICON_app_group_add) }))
        val select = build(started(ChatRoomMemberSelectActivity::class.java))
        val button = select.findViewById<Footer>(R.id.footer).findViewById<Button>(R.id.footer_btn)
        // With nobody chosen the choose button starts disabled; choosing and then dropping the
        // same member turns it on and off again.
        assertFalse(button.isEnabled)
        // Wren chosen, then dropped again: none left.
        val wren = tapText(waitShown(select, "Wren Halloway"), "Wren Halloway")
        assertTrue(button.isEnabled)
        tap(wren)
        assertFalse(button.isEnabled)
        // A user's tap on the disabled button (performClick would call its listener all the same).
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) assertUncovered(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(select.isFinishing)
        // The group keeps its three members, so the refused tap changed nothing on the server.
        assertEquals(listOf("c001", "c101", "c102"), server.people.rooms["g001"]!!.members)
    }

    @Test
    fun groupMembersAreListedAddedAndKicked() {
        val group = createGroup(openList())
        tapInDrawer(group, group.findViewById<TextView>(R.id.text_member_count))
        val members = build(started(FirestoreChatMemberListActivity::class.java)) as FirestoreChatMemberListActivity
        waitShown(members, "Mira Dawnfield", "Tobin Ashgrove")

        // The add icon: Wren chosen in the member selection joins the group.
        tap(shown(members).first { it.text == RuntimeEnvironment.getApplication().getString(R.string.ICON_app_group_add) })
        val selectIntent = started(ChatRoomMemberSelectActivity::class.java)
        // The selection screen is started with the group's room id as RID.
        assertEquals(group.roomId, selectIntent.getStringExtra("RID"))
        val select = build(selectIntent)
        tapText(waitShown(select, "Wren Halloway"), "Wren Halloway")
        tap(select.findViewById<Footer>(R.id.footer).findViewById<Button>(R.id.footer_btn))
        TestHost.waitFor { select.takeIf { it.isFinishing } }
        // Robolectric does not deliver results between separately built activities, so the
        // selection's result code and intent are handed to the member list by hand.
        shadowOf(members).receiveResult(selectIntent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        waitShown(members, "Wren Halloway", "Tobin Ashgrove")
        // The new member c103 is added at the end of the server's member list.
        assertEquals(listOf("c001", "c101", "c102", "c103"), server.people.rooms[group.roomId]!!.members)

        // A long press on Tobin's row, the menu's kick, confirmed: he leaves the list.
        longPress(generateSequence(shown(members).first { it.text == "Tobin Ashgrove" } as View) { it.parent as? View }.first { it.isLongClickable })
        pickPopupItem(RuntimeEnvironment.getApplication().getString(R.string.menu_kicked))
        assertTrue("Remove this member from the group?" in confirm())
        TestHost.waitFor { shown(members).map { it.text.toString() }.takeIf { "Tobin Ashgrove" !in it && "Wren Halloway" in it } }
        // After the kick, c102 is gone and the order of the others stays as it was.
        assertEquals(listOf("c001", "c101", "c103"), server.people.rooms[group.roomId]!!.members)
    }

    @Test
    fun groupIsRenamedGetsAnIconAndIsLeft() {
        val list = openList()
        val group = createGroup(list)
        tapInDrawer(group, drawerItem(group, "Group settings"))
        val settings = build(started(ChatGroupSettingsActivity::class.java)) as ChatGroupSettingsActivity
        val name = settings.findViewById<com.quanefen.sight.common.ui.app.TextInput>(R.id.txt_input_name)
        // The settings screen opens holding the current group name.
        assertEquals("Fishing trip", name.text)
        name.setText("Night fishing")
        // The icon picker: the chocobo becomes the group's icon.
        tap(settings.findViewById<View>(R.id.selector_icon))
        val iconIntent = started(ChatRoomIconSettingActivity::class.java)
        val icons = build(iconIntent)
        shown(icons)
        val iconList = views(icons.window.decorView, ExpandableListView::class.java).single()
        waitShown(icons, "Basic")
        // The icon cell is found by the ImageView whose drawable was created from
        // R.drawable.loading_chocobo, and its parent is tapped.
        tap(views(iconList, ImageView::class.java).first { shadowOf(it.drawable).createdFromResId == R.drawable.loading_chocobo }.parent as View)
        // The icon screen's result is passed to settings by hand, as for the member selection.
        shadowOf(settings).receiveResult(iconIntent, shadowOf(icons).resultCode, shadowOf(icons).resultIntent)
        assertEquals("Chocobo", settings.findViewById<TextView>(R.id.txt_icon).text.toString())
        tap(settings.findViewById<Footer>(R.id.footer).findViewById<Button>(R.id.footer_btn))
        TestHost.waitFor { settings.takeIf { it.isFinishing } }
        TestHost.waitFor { names(list).takeIf { "Night fishing" in it } }
        // The server keeps both the new name and the chosen icon number.
        assertEquals("Night fishing" to 2, server.people.rooms[group.roomId]!!.let { it.name to it.iconNo })
        // The open room's header and drawer show the new name.
        TestHost.waitFor { group.titleText.text.toString().takeIf { it == "Night fishing" } }
        assertEquals("Night fishing", group.findViewById<TextView>(R.id.menu_header_title).text.toString())

        tapInDrawer(group, drawerItem(group, "Leave"))
        assertTrue("Leave this group?" in confirm())
        TestHost.waitFor { group.takeIf { it.isFinishing } }
        // After leaving, the group's row disappears from the list.
        TestHost.waitFor { names(list).takeIf { "Night fishing" !in it } }
    }

    @Test
    fun fcRowOpensTheCreationThenTheFcRoomAndItsMembers() {
        // The FC room is added closed (open = false); creating the FC chat below must turn it open
        // on the server.
        server.people.rooms["fc-fc01"] = PeopleState.Room("fc", "Lantern Guild", 0, "", mutableListOf("c001", "c101", "c103"), "fc01").apply { open = false }
        server.people.publishRooms(false)
        val list = openList()
        // The FC row sits in its own layout apart from the recycler; the wait ends once it has a
        // first child.
        val fc = TestHost.waitFor { list.chatRoomFragment!!.fcChatListLayout!!.takeIf { it.childCount > 0 }?.getChildAt(0) }
        tap(fc)
        val create = build(started(FcChatCreateActivity::class.java)) as FcChatCreateActivity
        // The create button starts enabled and the limitation text is shown before creating.
        assertTrue(create.createButton.isEnabled)
        assertEquals(create.getString(R.string.fcchat_create_limitation), create.findViewById<TextView>(R.id.txt_fcchat_limitation).text.toString())
        tap(create.createButton)
        assertTrue("Create the free company chat?" in confirm())
        val room = build(started(FcChatRoomActivity::class.java)) as FcChatRoomActivity
        assertTrue(server.people.rooms["fc-fc01"]!!.open)
        TestHost.waitFor { room.findViewById<TextView>(R.id.menu_header_title).takeIf { it.text == "Lantern Guild" } }
        tapInDrawer(room, room.findViewById<View>(R.id.menu_member_list))
        val members = build(started(FcChatMemberListActivity::class.java))
        // The FC member list shows the room's members, including the signed-in character.
        TestHost.waitFor { shown(members).map { it.text.toString() }.takeIf { it.containsAll(listOf("Mira Dawnfield", "Wren Halloway")) } }
        // A new message of the room shows on the list's FC row.
        val now = com.google.firebase.Timestamp.now()
        FirebaseFirestore.getInstance().document("chatrooms/fc-fc01/messages/fc-new").set(mapOf("uuid" to "fc-new", "cid" to "c101",
            "text" to "Guild meeting at nine", "type" to "message", "subType" to "", "createdAt" to now, "updatedAt" to now, "reactionUpdatedAt" to now))
        // A message written straight to Firestore must reach the list's FC row as its last chat
        // text, with no action taken in the app.
        TestHost.waitFor { list.chatRoomFragment!!.fcChatListLayout!!.getChildAt(0)?.findViewById<TextView>(R.id.txt_last_chat)?.takeIf { it.text == "Guild meeting at nine" } }
    }
}
