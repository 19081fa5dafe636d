package com.quanefen.sight

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.market.category.AddressBookTabFragment
import app.menu.ConfirmDialog
import app.model.AddressBookTab
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.AddressBookActivity
import com.quanefen.sight.view.BlackListActivity
import com.quanefen.sight.view.BlackListSummaryActivity
import com.quanefen.sight.view.BlockListActivity
import com.quanefen.sight.view.FavoriteListActivity
import com.quanefen.sight.view.HomeActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.time.Duration

/** J16-J18: the address book, favourites, blocks and the blacklist, opened from Home's menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class PeopleJobsTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = TestHost.start()
        // Each test begins with the address book as the stand-in seeds it.
        server.people.run {
            favorites.clear(); favorites += "c101"
            blocks.clear()
            online.clear(); online += listOf("c101", "c102")
        }
    }

    @After
    fun tearDown() = TestHost.clear()

    private fun openAddressBook(): AddressBookActivity {
        storeSignedInCharacter()
        val home = launchHome()
        tapHomeMenu(home, MenuType.EV_ADDRESS)
        return build(started(AddressBookActivity::class.java)) as AddressBookActivity
    }

    /** The drawer's row that shows [text] (its count or its glyph). */
    private fun drawerRow(book: AddressBookActivity, text: String): View =
        views(book.findViewById(R.id.drawer_address_book), TextView::class.java).first { it.text == text }.parent as View

    /** The texts of the confirm dialog on show; its last button (OK) is tapped. */
    private fun confirm(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = ShadowDialog.getShownDialogs().last { it is ConfirmDialog && it.isShowing }
        val texts = views(confirm.window!!.decorView, TextView::class.java).filter { it.isShown }.map { it.text.toString() }
        tap(views(confirm.window!!.decorView, Button::class.java).last())
        return texts
    }

    /** The sections the tab's list shows: each section's type with its characters' names. */
    private fun shown(book: AddressBookActivity, tab: AddressBookTab) =
        (book.tabFragments[tab] as AddressBookTabFragment).adapter?.sections.orEmpty()
            .map { it.section.sectionType to it.characters.map { c -> c.characterName } }

    /** Waits until the tab shows [expected], else fails showing what it shows. */
    private fun assertShown(expected: List<Pair<String, List<String>>>, book: AddressBookActivity, tab: AddressBookTab) {
        try {
            TestHost.waitFor { shown(book, tab).takeIf { it == expected } }
        } catch (e: AssertionError) {
            assertEquals(expected, shown(book, tab))
        }
    }

    @Test
    fun addressBookFromHomeShowsTheTabsAndSearches() {
        val book = openAddressBook()
        // All: friends, the free company and the linkshell; the blacklisted Quill is left out.
        val all = listOf("fr" to listOf("Mira Dawnfield", "Tobin Ashgrove", "Wren Halloway"),
            "fc" to listOf("Mira Dawnfield", "Wren Halloway"), "ls" to listOf("Tobin Ashgrove"))
        assertShown(all, book, AddressBookTab.ALL)
        assertTrue(views(book.window.decorView, TextView::class.java).any { it.isShown && it.text == "Address Book" })
        // the page draws its sections; a tap on the first shows its characters
        val list = (book.tabFragments[AddressBookTab.ALL] as AddressBookTabFragment).listView!!
        assertNoGroupArrow(list)
        val header = TestHost.waitFor(Duration.ofMillis(100)) { list.getChildAt(0)?.takeIf { it.height > 0 } }
        // each section's head: friends by the list's name, the free company and the linkshell by theirs
        fun head(id: Int, name: String) = book.getString(id).replace("{0}", name)
        assertEquals(listOf(book.getString(R.string.address_list_section_friend), head(R.string.address_list_section_fc_head, "Lantern Guild"),
            head(R.string.address_list_section_ls_head, "Dawn Watch")), views(list, TextView::class.java).filter { it.id == R.id.txt_header }.map { it.text.toString() })
        list.performItemClick(assertUncovered(header), 0, list.getItemIdAtPosition(0))
        TestHost.waitFor(Duration.ofMillis(100)) { views(list, TextView::class.java).firstOrNull { it.text == "Mira Dawnfield" && it.isShown && it.height > 0 } }

        book.findViewById<ViewPager2>(R.id.view_pager).currentItem = AddressBookTab.FRIEND.tabId
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AddressBookTab.FRIEND, book.selectedTab)
        assertShown(all.take(1), book, AddressBookTab.FRIEND)
        // the FC tab's lone section, never opened, stands open: its players are drawn
        book.findViewById<ViewPager2>(R.id.view_pager).currentItem = AddressBookTab.FREE_COMPANY.tabId
        TestHost.waitFor(Duration.ofMillis(100)) { book.tabFragments[AddressBookTab.FREE_COMPANY]?.view?.let { views(it, TextView::class.java) }
            ?.firstOrNull { it.isShown && it.height > 0 && it.text == "Wren Halloway" } }

        // The search glyph and the drawer's lie apart in the action bar, each a finger's size; the first opens the search.
        val glyphs = listOf(R.string.ICON_app_navi_search, R.string.ICON_app_navi_drawer)
            .map { id -> views(book.window.decorView, QUANEFENAppIcon::class.java).first { it.isShown && it.text == book.getString(id) } }
        val (at, drawerAt) = glyphs.map { Rect().also(fingerSized(it)::getGlobalVisibleRect) }
        assertTrue("$at $drawerAt", !Rect.intersects(at, drawerAt))
        tap(glyphs[0])
        // The search keeps the characters whose name holds the word, in every section; its bar lies on a surface of its own over the title.
        val search = book.searchBar.findViewById<SearchView>(R.id.search_view)
        search.setQuery("to", false)
        assertOnItsSurface(book.searchBar)
        assertReadable(book.searchBar)
        assertShown(listOf("fr" to listOf("Tobin Ashgrove"), "fc" to emptyList(), "ls" to listOf("Tobin Ashgrove")), book, AddressBookTab.ALL)
        search.setQuery("", false)
        assertShown(all, book, AddressBookTab.ALL)
        // nobody on the Other tab: its banner says so
        book.findViewById<ViewPager2>(R.id.view_pager).currentItem = AddressBookTab.OTHER.tabId
        val none = book.getString(R.string.warning_address_other_blank_main)
        TestHost.waitFor(Duration.ofMillis(100)) { book.tabFragments[AddressBookTab.OTHER]?.view?.let { views(it, TextView::class.java) }?.firstOrNull { it.isShown && it.height > 0 && it.text == none } }
    }

    /** The drawer's switches: sorting on (as at opening), sight users first, online ones first among them; off, by name. The filter's state is kept. */
    @Test
    fun sortSwitchOrdersByOnlineElseByName() {
        server.people.online.remove("c101")
        val book = openAddressBook()
        val friends = { shown(book, AddressBookTab.FRIEND).single().second }
        openDrawer(book)
        val switch = book.sortOnlineSwitch!!
        assertTrue(switch.isChecked)
        // Tobin, online, above Mira once the statuses are in.
        TestHost.waitFor { friends().takeIf { it == listOf("Tobin Ashgrove", "Mira Dawnfield", "Wren Halloway") } }
        tap(switch)
        assertFalse(SettingUtil.getBooleanSetting("is_sort_online", true))
        assertEquals(listOf("Mira Dawnfield", "Tobin Ashgrove", "Wren Halloway"), friends())
        tap(switch)
        assertTrue(SettingUtil.getBooleanSetting("is_sort_online", false))
        assertEquals(listOf("Tobin Ashgrove", "Mira Dawnfield", "Wren Halloway"), friends())

        val filter = book.findViewById<SwitchCompat>(R.id.switch_filter_active)
        assertEquals(book.getString(R.string.address_drawer_filter), filter.text.toString())
        tap(filter)
        assertFalse(SettingUtil.getBooleanSetting("is_filter_active", true))
    }

    /** The drawer's data update loads the address book again: a character blocked since leaves the tabs. */
    @Test
    fun drawerDataUpdateReloadsTheAddressBook() {
        val book = openAddressBook()
        TestHost.waitFor { shown(book, AddressBookTab.FREE_COMPANY).takeIf { it.isNotEmpty() } }
        server.people.blocks += "c103"
        openDrawer(book)
        tap(drawerRow(book, book.getString(R.string.ICON_app_view_refresh)))
        confirm()
        assertShown(listOf("fc" to listOf("Mira Dawnfield")), book, AddressBookTab.FREE_COMPANY)
    }

    /** The drawer's entry of [id] in the address book, once it counts [count], opens its list screen. */
    private fun openFromDrawer(book: AddressBookActivity, id: Int, count: String, type: Class<out Activity>): Activity {
        openDrawer(book)
        val entry = book.findViewById<TextView>(id)
        TestHost.waitFor { entry.takeIf { it.text == count } }
        tap(entry.parent as View)
        return build(started(type))
    }

    /** Taps each row of [list] whose character is one of [names]. */
    private fun tapRows(list: RecyclerView, vararg names: String) {
        shadowOf(Looper.getMainLooper()).idle()
        views(list, TextView::class.java).filter { it.text in names }
            .map { row -> generateSequence(row as View) { it.parent as? View }.first { it.parent === list } }
            .forEach { tap(it) }
    }

    /** The footer shows its ☑ and the pick [count] readably on the screen, its button on their right. */
    private fun assertFooterShows(screen: Activity, count: String) {
        val (icon, text, button) = listOf(R.id.footer_icon, R.id.footer_txt, R.id.footer_btn).map { screen.findViewById<TextView>(it) }
        assertEquals(count, text.text.toString())
        val left = listOf(icon, text, button).map { view ->
            assertTrue("$view: ${view.width}x${view.height}", view.text.isNotBlank() && view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(Rect()))
            IntArray(2).also(view::getLocationOnScreen)[0]
        }
        assertTrue("$left", left[0] < left[1] && left[1] + text.width <= left[2])
        assertReadable(screen.findViewById(R.id.footer))
    }

    @Test
    fun favouritesFromTheAddressBookDrawerAreTakenOffTogether() {
        server.people.favorites += "c102"
        val book = openAddressBook()
        // the drawer counts the server's favourites from the opening
        val favourites = openFromDrawer(book, R.id.txt_favorite_list_count, "2", FavoriteListActivity::class.java) as FavoriteListActivity
        TestHost.waitFor { favourites.adapter!!.items.takeIf { it.size == 2 } }
        val select = favourites.findViewById<View>(R.id.btn_perform_action)
        // a pick left with the cancel icon is dropped, and Select shows again
        tap(select)
        tapRows(favourites.recyclerView!!, "Mira Dawnfield")
        tap(favourites.findViewById<View>(R.id.btn_cancel_action))
        assertTrue(favourites.favorites.isEmpty())
        tap(select)
        assertTrue(favourites.adapter!!.isEditing)
        tapRows(favourites.recyclerView!!, "Mira Dawnfield", "Tobin Ashgrove")
        assertEquals(setOf("c101", "c102"), favourites.favorites.map { it.cid }.toSet())
        assertFooterShows(favourites, "2")
        tap(favourites.footerButton!!)
        TestHost.waitFor { favourites.adapter!!.items.takeIf { it.isEmpty() } }
        assertEquals(emptySet<String>(), server.people.favorites)
        // nothing is picked now: the footer counts nothing and is off
        assertEquals("" to false, favourites.footerText!!.text.toString() to favourites.footerButton!!.isEnabled)
    }

    @Test
    fun blocksFromTheAddressBookDrawerAreUnblockedTogether() {
        server.people.blocks += listOf("c102", "c103")
        val book = openAddressBook()
        val blocks = openFromDrawer(book, R.id.txt_block_list_count, "2", BlockListActivity::class.java) as BlockListActivity
        TestHost.waitFor { blocks.blockListAdapter.items.takeIf { it.size == 2 } }
        val select = blocks.findViewById<View>(R.id.btn_perform_action)
        val footer = blocks.findViewById<Button>(R.id.footer_btn)
        tap(select)
        assertTrue(blocks.blockListAdapter.selectMode)
        tapRows(blocks.blockListView, "Wren Halloway")
        assertEquals(listOf("c103"), blocks.selectedCharacters.map { it.cid })
        assertFooterShows(blocks, "1")
        tap(footer)
        TestHost.waitFor { blocks.blockListAdapter.items.takeIf { it.size == 1 } }
        assertEquals(setOf("c102"), server.people.blocks)
        // Nothing is picked now: the footer counts nothing and is off.
        assertEquals("" to false, blocks.findViewById<TextView>(R.id.footer_txt).text.toString() to footer.isEnabled)

        // A selection left with the cancel icon is dropped, and Select shows again.
        tapRows(blocks.blockListView, "Tobin Ashgrove")
        assertTrue(footer.isEnabled)
        tap(blocks.findViewById<View>(R.id.btn_cancel_action))
        assertFalse(blocks.blockListAdapter.selectMode)
        assertTrue(blocks.selectedCharacters.isEmpty())
        assertFalse(footer.isEnabled)
        assertEquals(setOf("c102"), server.people.blocks)
        tap(select)
        assertTrue(blocks.blockListAdapter.selectMode)
    }

    /** The last blocked player unblocked: the list says it is empty. */
    @Test
    fun anEmptyBlockListSaysSo() {
        server.people.blocks += "c103"
        val blocks = openFromDrawer(openAddressBook(), R.id.txt_block_list_count, "1", BlockListActivity::class.java) as BlockListActivity
        TestHost.waitFor { blocks.blockListAdapter.items.takeIf { it.size == 1 } }
        tap(blocks.findViewById<View>(R.id.btn_perform_action))
        tapRows(blocks.blockListView, "Wren Halloway")
        tap(blocks.findViewById<Button>(R.id.footer_btn))
        val none = blocks.getString(R.string.warning_address_block_blank_main)
        TestHost.waitFor { views(blocks.window.decorView, TextView::class.java).firstOrNull { it.isShown && it.height > 0 && it.text == none } }
    }

    /** Long-presses the character [name] in the tab's list and picks [item] in its menu, then confirms. */
    private fun pickInMenu(book: AddressBookActivity, tab: AddressBookTab, name: String, item: Int): List<String> {
        val fragment = book.tabFragments[tab] as AddressBookTabFragment
        val list = fragment.listView!!
        list.expandGroup(0)
        val child = fragment.adapter!!.sections[0].characters.indexOfFirst { it.characterName == name }
        val position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child))
        list.onItemLongClickListener.onItemLongClick(list, list, position, 0)
        fragment.popupMenu!!.menu.performIdentifierAction(item, 0)
        return confirm()
    }

    /** The character menu of the address book posts a favourite and a block to the server. */
    @Test
    fun characterMenuPostsAFavouriteAndABlock() {
        val book = openAddressBook()
        TestHost.waitFor { shown(book, AddressBookTab.FRIEND).takeIf { it.isNotEmpty() } }
        // the addition asks for it, with the list's count
        val asked = pickInMenu(book, AddressBookTab.FRIEND, "Tobin Ashgrove", R.id.favorite_add)
        assertTrue(asked.toString(), "Add this player to your favorites?" in asked && asked.any { it.matches(Regex("Favorites: \\d+/50")) })
        TestHost.waitFor { server.people.favorites.takeIf { "c102" in it } }
        assertEquals("2", TestHost.waitFor { book.findViewById<TextView>(R.id.txt_favorite_list_count).text.toString().takeIf { it == "2" } })

        pickInMenu(book, AddressBookTab.FRIEND, "Wren Halloway", R.id.block_add)
        TestHost.waitFor { server.people.blocks.takeIf { "c103" in it } }
        assertEquals("1", TestHost.waitFor { book.findViewById<TextView>(R.id.txt_block_list_count).text.toString().takeIf { it == "1" } })
        // the blocked player leaves the friends and the free company
        assertShown(listOf("fr" to listOf("Mira Dawnfield", "Tobin Ashgrove")), book, AddressBookTab.FRIEND)
        assertShown(listOf("fc" to listOf("Mira Dawnfield")), book, AddressBookTab.FREE_COMPANY)
    }

    /** The address book's drawer: the blacklist's counts (accounts, characters), then the blacklisted characters. */
    @Test
    fun blacklistSummaryFromTheAddressBookDrawerOpensTheBlacklist() {
        val book = openAddressBook()
        TestHost.waitFor { shown(book, AddressBookTab.ALL).takeIf { it.isNotEmpty() } }
        openDrawer(book)
        tap(drawerRow(book, book.getString(R.string.ICON_app_black)))
        val summary = build(started(BlackListSummaryActivity::class.java)) as BlackListSummaryActivity
        val characters = summary.findViewById<TextView>(R.id.txt_list_character_count)
        assertEquals("1", TestHost.waitFor { characters.text.toString().takeIf { it == "1" } })
        assertEquals("1", summary.findViewById<TextView>(R.id.txt_list_accid_count).text.toString())
        // each count after its label
        assertEquals(listOf("Accounts:", "1", "Characters:", "1"), views(characters.parent as View, TextView::class.java)
            .filter { it.isShown && it.text.isNotBlank() }.take(4).map { it.text.toString() })

        tap(characters.parent as View)
        val blacklist = build(started(BlackListActivity::class.java)) as BlackListActivity
        TestHost.waitFor { blacklist.blackListAdapter!!.items.takeIf { it.isNotEmpty() } }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(views(blacklist.blackListView!!, TextView::class.java).any { it.text == "Quill Marrow" })
        assertEquals(1, blacklist.blackListAdapter!!.itemCount)
    }
}
