package com.quanefen.sight

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.alarm.GridSizing
import app.db.SightDatabaseProvider
import app.menu.ConfirmDialog
import app.ui.MenuType
import app.ui.adapter.EditHomeMenuPagerAdapter
import app.ui.adapter.ItemDragCallback
import com.google.android.material.tabs.TabLayout
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaAlarm
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaClock
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.HomeActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J7: the home editor's page and item rules, stored in Room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class EditHomeJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
        storeSignedInCharacter()
        // The Room database object outlives a Robolectric test: each test starts from a new install's home.
        db.homeGridMenuDao().deleteByCid(SightApplication.instance.getMyCharacterId())
    }

    @After
    fun tearDown() = TestHost.clear()

    private val db get() = SightDatabaseProvider.getInstance().getDatabase()

    /** The editor's screen, which a rotation rebuilds. */
    private lateinit var editorScreen: ActivityController<EditHomeMenuActivity>

    /** From the launcher to Home, then its drawer's edit button. */
    private fun openEditor(): Pair<HomeActivity, EditHomeMenuActivity> {
        val home = launchHome()
        openDrawer(home)
        tap(home.binding.btnEditHome)
        val open = shadowOf(home).nextStartedActivityForResult.intent
        editorScreen = Robolectric.buildActivity(EditHomeMenuActivity::class.java, open).setup().visible()
        val editor = editorScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        return home to editor
    }

    /** The editor's add-tile button, then the tile named [name] on the sheet's tab [tab] (else its first). */
    private fun addTile(editor: EditHomeMenuActivity, name: String, tab: String? = null) {
        openSheet(editor)
        pickTile(editor, name, tab)
    }

    /** The editor's add-tile button, which opens the sheet of tiles. */
    private fun openSheet(editor: EditHomeMenuActivity) =
        tap(views(editor.binding.root, TextView::class.java).single { it.text == editor.getString(R.string.edit_home_item_add) })

    /** On the open sheet, the tile named [name] on its tab [tab] (else its first). */
    private fun pickTile(editor: EditHomeMenuActivity, name: String, tab: String?) {
        val sheet = editor.supportFragmentManager.findFragmentByTag("HomeMenuSelectionBottomSheet")!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        if (tab != null) {
            val title = views(sheet.requireView(), TextView::class.java).single { it.isShown && it.text == tab }
            tap(generateSequence(title as View) { it.parent as? View }.first { it is TabLayout.TabView })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        val title = TestHost.waitFor { views(sheet.requireView(), TextView::class.java).firstOrNull { it.isShown && it.text == name } }
        // the sheet's tab names (Menus, Widgets, Spaces) and tiles can be read on it
        assertReadable(sheet.requireView())
        tap(generateSequence(title as View) { it.parent as? View }.first { it.hasOnClickListeners() })
    }

    @Test
    fun addingASixthPageIsRefusedAndPagesAreRemovedDownToOne() {
        val (_, editor) = openEditor()
        val cid = SightApplication.instance.getMyCharacterId()
        repeat(4) { tap(editor.binding.prevButton) }   // the add-page button
        assertEquals(5, editor.binding.pageData!!.totalPage)
        val toasts = ShadowToast.shownToastCount()
        tap(editor.binding.prevButton)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(5, editor.binding.pageData!!.totalPage)
        assertEquals(5, editor.binding.viewPager.adapter!!.itemCount)
        repeat(4) { tap(editor.binding.nextButton) }   // the trash button: empty pages go at once
        assertEquals(1, editor.binding.pageData!!.totalPage)
        assertEquals(1, editor.binding.viewPager.adapter!!.itemCount)
        val items = db.homeGridMenuDao().getItemsByCid(cid).map { it.page to it.type }
        // the last page, with items, asks first, and stays
        tap(editor.binding.nextButton)
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        tap(views(confirm.window!!.decorView, Button::class.java).last())
        assertEquals(1, editor.binding.pageData!!.totalPage)
        assertEquals(items, db.homeGridMenuDao().getItemsByCid(cid).map { it.page to it.type })
    }

    @Test
    fun removedMovedAndAddedItemsKeepTheirOrderInRoomAndOnHome() {
        val (home, editor) = openEditor()
        val pager = editor.binding.viewPager.adapter as EditHomeMenuPagerAdapter
        val page = views(editor.binding.viewPager, RecyclerView::class.java).first { it.adapter === pager.pages[0].first }
        // CHAT's delete badge
        tap(page.findViewHolderForAdapterPosition(2)!!.itemView.findViewById(R.id.btn_delete))
        // SCHEDULE dragged onto ADDRESS: a touch drag can't be made here, so the drag callback's move is called
        ItemDragCallback(pager.pages[0].first, pager).onMove(page,
            page.findViewHolderForAdapterPosition(2)!!, page.findViewHolderForAdapterPosition(4)!!)
        // a full-width spacer, then CHAT again, which goes into the gap the spacer left in the last row
        val choices = GridSizing().selectionSections().values.flatten()
        editor.onAddItemClick(choices.first { it.menuType == MenuType.SPACER_ROW_1 })
        editor.onAddItemClick(choices.first { it.menuType == MenuType.CHAT })
        val expected = listOf(MenuType.CLOCK, MenuType.ALARM, MenuType.FELLOWSHIP, MenuType.ADDRESS, MenuType.SCHEDULE,
            MenuType.ITEM, MenuType.EXHIBIT, MenuType.PURCHASE, MenuType.VENTURE, MenuType.CHAT, MenuType.SPACER_ROW_1)
        assertEquals(expected, editor.viewModel.cache[0]!!.map { it.menuType })
        val stored = db.homeGridMenuDao().getItemsByCid(SightApplication.instance.getMyCharacterId())
        assertEquals(expected.indices.toList(), stored.map { it.order })
        editor.finish()
        shadowOf(home).receiveResult(Intent(home, EditHomeMenuActivity::class.java), shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(expected, home.viewModel.sections[0]!!.map { it.menuType })
    }

    /** The clock's and the alarm's delete badges lie below the action bar, where a touch reaches them, and remove their tile. */
    @Test
    fun clockAndAlarmTilesAreRemovedByTheirBadges() {
        val (_, editor) = openEditor()
        val bar = Rect().also { editor.actionBarLayout.getGlobalVisibleRect(it) }
        for ((type, tile) in listOf(MenuType.CLOCK to HomeEorzeaClock::class.java, MenuType.ALARM to HomeEorzeaAlarm::class.java)) {
            val badge = views(editor.binding.viewPager, tile).single { it.isShown }.findViewById<View>(R.id.btn_delete)
            val shown = Rect().also { badge.getGlobalVisibleRect(it) }
            assertTrue("$type's badge at $shown, the action bar at $bar", shown.top >= bar.bottom)
            tap(badge)
            assertFalse(editor.viewModel.cache[0]!!.any { it.menuType == type })
        }
        // A rotation with the sheet open rebuilds it over the new editor, which its tiles still go to.
        openSheet(editor)
        val turned = editorScreen.recreate().get()
        pickTile(turned, "Clock", "Widgets")
        assertTrue(turned.viewModel.cache[0]!!.any { it.menuType == MenuType.CLOCK })
    }

    /** The Widgets and Spaces tabs name their tiles, which are added by their names. */
    @Test
    fun widgetAndSpaceTilesAreAddedByTheirNames() {
        val (_, editor) = openEditor()
        tap(editor.binding.prevButton)   // a second, empty page
        addTile(editor, "Clock", "Widgets")
        addTile(editor, "Alarms", "Widgets")
        addTile(editor, "Space, 2 rows", "Spaces")
        assertEquals(listOf(MenuType.CLOCK, MenuType.ALARM, MenuType.SPACER_ROW_2), editor.viewModel.cache[1]!!.map { it.menuType })
    }

    @Test
    fun resetFromTheSettingsMenuBringsBackTheDefaultPage() {
        val (_, editor) = openEditor()
        val cid = SightApplication.instance.getMyCharacterId()
        val defaults = db.homeGridMenuDao().getItemsByCid(cid).map { it.type }
        tap(editor.binding.prevButton)   // a second page, with a tile on it
        addTile(editor, editor.getString(R.string.HOME_MENU_CHAT))
        assertEquals(1, db.homeGridMenuDao().getItemsByCid(cid).count { it.page == 1 })
        tap(editor.window.decorView.findViewById(R.id.btn_setting))
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.init_setting))
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        tap(views(confirm.window!!.decorView, Button::class.java).last())
        assertEquals(1, editor.binding.pageData!!.totalPage)
        assertEquals(1, editor.binding.viewPager.adapter!!.itemCount)
        assertEquals(defaults, db.homeGridMenuDao().getItemsByCid(cid).filter { it.page == 0 }.map { it.type })
        assertEquals(defaults.size, db.homeGridMenuDao().getItemsByCid(cid).size)
    }
}
