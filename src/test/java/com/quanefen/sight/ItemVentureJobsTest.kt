package com.quanefen.sight

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui.MenuCategory
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.quanefen.sight.view.VentureSummaryActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J26 items and J27 ventures, from Home's menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class ItemVentureJobsTest {

    private lateinit var server: standin.StandInServer

    @Before
    fun setUp() {
        server = TestHost.start().apply { items.reset() }
    }

    @After
    fun tearDown() {
        server.items.reset()
        TestHost.clear()
    }

    /** From the launcher to Home, then the menu button of [type], to the screen it opens. */
    private fun <T : Activity> openFromHome(type: MenuType, screen: Class<T>): T {
        storeSignedInCharacter()
        val home = launchHome()
        // Home has stored the character's world status, which the item screens read.
        TestHost.waitFor { home.binding.txtCharacterName.text.takeIf { it.isNotEmpty() } }
        val index = home.viewModel.sections.values.flatten().filter { it.menuType.category == MenuCategory.MENU }
            .indexOfFirst { it.menuType == type }
        views(home.binding.viewPager, HomeMenuButton::class.java).filter { it.hasOnClickListeners() }[index].performClick()
        return screen.cast(build(started(screen)))
    }

    /** The texts of [root] that are drawn: laid out with a size, on screen. */
    private fun drawn(root: View): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return views(root, TextView::class.java).filter { it.isShown && it.width > 0 && it.height > 0 }.map { it.text.toString() }
    }

    private fun openItems(): ItemListActivity {
        val list = openFromHome(MenuType.ITEM, ItemListActivity::class.java)
        TestHost.waitFor { list.storagePage?.bagAdapter?.count?.takeIf { it > 0 } }
        return list
    }

    @Test
    fun itemListShowsTheBagFromHome() {
        val list = openItems()
        val page = list.storagePage!!.requireView()
        // The bag's stacks are drawn in its grid, under the storage's name.
        assertTrue(drawn(page).toString(), drawn(page).containsAll(listOf("40", "30")))
        assertTrue(list.getString(R.string.storage_name_bag) in drawn(list.findViewById(R.id.header)))
    }

    /** The saddlebag's only stack has no other stack to merge with: the blank warning instead of a list. */
    @Test
    fun mergeWithOneStackIsRefused() {
        val list = openItems()
        val saddlebag = list.storages.first { it.storageType == "chocoboBagFree" }
        val intent = Intent(list, ItemMergeActivity::class.java).putExtra("SELECTED_INVENTORY", saddlebag)
        val merge = Robolectric.buildActivity(ItemMergeActivity::class.java, intent).setup().visible().get()
        TestHost.waitFor { merge.findViewById<View>(R.id.view_duplicated_item_list).takeIf { it.visibility == View.GONE && merge.adapter != null } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, merge.adapter!!.groupCount)
        assertEquals(View.VISIBLE, merge.warningView.visibility)
        assertTrue(drawn(merge.warningView).any { it.isNotEmpty() })
    }

    /** Taps the row of [list] that shows [text]. */
    private fun tapRow(list: View, text: String) = TestHost.waitFor { views(list, TextView::class.java).firstOrNull { it.isShown && it.text.contains(text) } }
        .let { generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.parent === list } }.performClick()

    private fun openRetainers(): VentureRetainerListActivity {
        val list = openFromHome(MenuType.VENTURE, VentureRetainerListActivity::class.java)
        TestHost.waitFor { drawn(list.recyclerView!!).takeIf { "Mina" in it && "Oskar" in it } }
        return list
    }

    private fun openSummary(list: VentureRetainerListActivity, name: String): VentureSummaryActivity {
        tapRow(list.recyclerView!!, name)
        return build(started(VentureSummaryActivity::class.java)) as VentureSummaryActivity
    }

    /** The confirmation opened with no task chosen shows its notice and sends nothing. */
    @Test
    fun ventureWithNoTaskChosenIsRefused() {
        val summary = openSummary(openRetainers(), "Mina")
        val confirm = build(Intent(summary, VentureRequestConfirmActivity::class.java).putExtra("RETAINER_ID", "r001").putExtra("PUSH_STATUS", "on")) as VentureRequestConfirmActivity
        TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertFalse(confirm.confirmButton!!.performClick())
        assertEquals(1, server.items.ventures["r001"]!!.taskId)
    }
}
