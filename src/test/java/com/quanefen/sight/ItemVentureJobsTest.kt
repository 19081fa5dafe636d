package com.quanefen.sight

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.TextView
import app.ui.MenuCategory
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.view.ItemDetailsActivity
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.ItemPossessionPageSwipeActivity
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.StorageSelectActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.menu.ConfirmDialog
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J26 items and J27 ventures, from Home's menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // texts measured as a device measures them (the storage rows' counts take their widths)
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
        tapHomeMenu(home, type)
        return screen.cast(build(started(screen)))
    }

    /** The texts of [root] that are drawn: laid out with a size, on screen, in a colour that is not transparent. */
    private fun drawn(root: View): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return views(root, TextView::class.java).filter { it.isShown && it.width > 0 && it.height > 0 && it.currentTextColor ushr 24 != 0 }.map { it.text.toString() }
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

    /** The bag's five high-quality Hi-Potions: their cell draws the HQ mark. */
    @Test
    fun highQualityStackIsMarked() {
        val list = openItems()
        assertTrue(drawn(list.storagePage!!.requireView()).toString(), list.getString(R.string.ICON_hq) in drawn(list.storagePage!!.requireView()))
    }

    /** A bag stack picked and moved to the saddlebag: the move's notice draws both storages' glyphs and the saddlebag's name. */
    @Test
    fun itemMovedToTheSaddlebagIsAnnounced() {
        val list = openItems()
        val count = views(list.storagePage!!.requireView(), TextView::class.java).first { it.isShown && it.text == "40" }
        tap(generateSequence(count as View) { it.parent as? View }.first { it.hasOnClickListeners() })
        tap(list.findViewById<View>(R.id.btn_move))
        val notice = TestHost.waitFor { list.findViewById<Announce102>(R.id.announce102).announce011View.takeIf { it.isShown } }
        assertEquals(listOf(R.string.ICON_storage_character_bag, R.string.ICON_app_action_right, R.string.ICON_storage_chocobo).map { list.getString(it) } +
            list.getString(R.string.storage_name_chocobo_bag_all), drawn(notice).filter { it.isNotBlank() })
    }

    @Test
    fun mergeMovesARetainerStackOntoTheBag() {
        val list = openItems()
        tap(list.findViewById<View>(R.id.btn_merge))
        val merge = build(started(ItemMergeActivity::class.java)) as ItemMergeActivity
        val rows = merge.findViewById<ExpandableListView>(R.id.list_item_merge)
        // Mina's bag holds 99 of the item the bag holds 40 + 30 of.
        TestHost.waitFor { drawn(rows).takeIf { "99/70" in it } }
        assertTrue("Mina" in drawn(rows))
        tap(views(rows, TextView::class.java).first { it.text == "99/70" }.let { it.parent as View })
        tap(merge.findViewById<Button>(R.id.button_item_merge))
        // The merge reaches the server; the finished dialog's button closes it and reads the storages again.
        val dialog = TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { merge.presenter!!.merged } }
        assertTrue(merge.getString(R.string.item_merge_progress_finished) in drawn(dialog.window!!.decorView))
        tap(TestHost.waitFor(Duration.ofMillis(16)) { views(dialog.window!!.decorView, Button::class.java).firstOrNull { it.isShown && it.text.isNotBlank() && it.height > 0 } })
        // Nothing is left to merge: the blank warning replaces the list.
        TestHost.waitFor { merge.warningView.takeIf { it.isShown } }
        merge.finish()
        shadowOf(list).receiveResult(Intent(list, ItemMergeActivity::class.java), shadowOf(merge).resultCode, shadowOf(merge).resultIntent)
        TestHost.waitFor { drawn(list.storagePage!!.requireView()).takeIf { "139" in it } }
        assertTrue("30" in drawn(list.storagePage!!.requireView()))
    }

    /** The header opens the storage selection; the retainer picked there is the storage shown. */
    @Test
    fun storagePickedFromTheHeaderIsShown() {
        val list = openItems()
        tap(list.findViewById<View>(R.id.header))
        val select = build(started(StorageSelectActivity::class.java)) as StorageSelectActivity
        TestHost.waitFor { drawn(select.inventoryList!!).takeIf { it.containsAll(listOf("Mina", "Oskar", "1/175")) } }
        tapRow(select.inventoryList!!, "Mina")
        back(select, list)
        TestHost.waitFor { drawn(list.storagePage!!.requireView()).takeIf { "99" in it } }
        assertTrue("Mina" in drawn(list.findViewById(R.id.header)))
        // The armoury page is the character's own: the header names it there, without Mina's count, and Mina again back on her bag.
        val tabs = list.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        tap(tabs.getTabAt(ItemListActivity.ARMORY_PAGE)!!.view)
        assertEquals(list.getString(R.string.storage_name_armory), list.findViewById<TextView>(R.id.txt_inventory_name).text.toString())
        assertTrue("1/175" !in drawn(list.findViewById(R.id.header)))
        tap(tabs.getTabAt(0)!!.view)
        assertTrue(drawn(list.findViewById(R.id.header)).containsAll(listOf("Mina", "1/175")))
    }

    /** The recycle box lists what was sold or thrown away; the Hi-Potion sold to a merchant is bought back into the bag for gil. */
    @Test
    fun itemBoughtBackFromTheRecycleBox() {
        val list = openItems()
        tap(list.findViewById<View>(R.id.btn_recycle_box))
        val box = build(started(RecycleBoxActivity::class.java)) as RecycleBoxActivity
        TestHost.waitFor { drawn(box.recyclerView!!).takeIf { it.containsAll(listOf("Hi-Potion", "Iron Ingot")) } }
        tapRow(box.recyclerView!!, "Hi-Potion")
        tap(box.buyButton!!)
        // The item bought back is announced and leaves the list.
        TestHost.waitFor { box.itemIds.takeIf { it == listOf("b001") } }
        TestHost.waitFor(Duration.ofMillis(16)) { drawn(box.recyclerView!!).filter { it.isNotEmpty() }.takeIf { it == listOf("Iron Ingot") } }
        assertEquals(50000 - 30, server.items.gil("c001").stack)
        // The last item bought back too: the box is empty, and says so.
        tapRow(box.recyclerView!!, "Iron Ingot")
        tap(box.buyButton!!)
        TestHost.waitFor { box.itemIds.takeIf { it.size == 2 } }
        TestHost.waitFor(Duration.ofMillis(16)) { box.recyclerView!!.adapter!!.itemCount.takeIf { it == 0 } }
        assertEquals(View.VISIBLE, box.warningView.visibility)
        assertTrue(views(box.warningView, TextView::class.java).any { it.text == box.getString(R.string.warning_item_buyback_blank_main) })
        back(box, list)
        TestHost.waitFor { drawn(list.storagePage!!.requireView()).takeIf { "2" in it } }
    }

    /** The details of an item picked in the recycle box open the item's page on the stand-in. */
    @Test
    fun itemPageOpensFromItsDetails() {
        tap(openItems().findViewById<View>(R.id.btn_recycle_box))
        val box = build(started(RecycleBoxActivity::class.java)) as RecycleBoxActivity
        tapRow(box.recyclerView!!, "Hi-Potion")
        assertTrue(drawn(box.itemDetails!!).any { it.startsWith("Hi-Potion") })
        // Hi-Potions may be discarded: their details give the price of one and of the stack of 2, not that they cannot be.
        assertTrue(drawn(box.itemDetails!!).toString(), "2 gil(4 gil)" in drawn(box.itemDetails!!))
        tap(box.itemDetails!!.findViewById<View>(R.id.btn_details))
        val page = build(started(ItemDetailsActivity::class.java)) as ItemDetailsActivity
        val url = shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertTrue(url, url.startsWith("https://127.0.0.1:18080/lodestone/") && "/db/item/db4551/" in url)
    }

    /** Search from the menu of the bag's Copper Ore: where it is held, by storage and retainer, with its totals. */
    @Test
    fun itemPossessionListsWhereTheItemIsHeld() {
        val list = openItems()
        val cell = views(list.storagePage!!.requireView(), TextView::class.java).first { it.isShown && it.text == "40" }
        longPress(generateSequence(cell as View) { it.parent as? View }.first { it.isLongClickable })
        pickPopupItem(list.getString(R.string.menu_item_search))
        val page = build(started(ItemPossessionPageSwipeActivity::class.java)) as ItemPossessionPageSwipeActivity
        // Copper Ore: 40 + 30 in the bag, 99 with Mina; the total over all storages.
        val bag = page.getString(R.string.storage_name_bag)
        val texts = TestHost.waitFor { drawn(page.pager!!).takeIf { "Mina" in it && bag in it } }
        assertEquals(listOf("70", "99"), listOf(bag, "Mina").map { texts[texts.indexOf(it) + 2] })
    }

    /** Search from the menu of a crystal (its own page, not the swipe one): where the Fire Shards are held, with their count. */
    @Test
    fun crystalPossessionListsWhereItIsHeld() {
        val list = openItems()
        val cell = views(list.storagePage!!.crystalGrid!!, TextView::class.java).first { it.isShown && it.text == "500" }
        longPress(generateSequence(cell as View) { it.parent as? View }.first { it.isLongClickable })
        pickPopupItem(list.getString(R.string.menu_item_search))
        val page = build(started(ItemPossessionActivity::class.java)) as ItemPossessionActivity
        val bag = page.getString(R.string.storage_name_bag)
        val texts = TestHost.waitFor { drawn(page.itemList!!).takeIf { bag in it } }
        assertEquals("500", texts[texts.indexOf(bag) + 2])
        assertTrue(drawn(page.itemDetails!!).any { it.startsWith("Fire Shard") })
    }

    /** The armoury page: the chest's sickle and the worn ring in their slots' grids, the empty head slot by its icon. */
    @Test
    fun armouryShowsItsItemsBySlot() {
        val list = openItems()
        tap(list.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(ItemListActivity.ARMORY_PAGE)!!.view)
        val rows = TestHost.waitFor { list.armoryPage?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_item_list)?.takeIf { it.childCount == 3 } }
        shadowOf(Looper.getMainLooper()).idle()
        val grids = (0 until 3).map { views(rows.getChildAt(it), android.widget.GridView::class.java).single() }
        assertEquals(listOf(listOf(1004), emptyList(), listOf(1003)), grids.map { g -> (g.adapter as app.ui.adapter.EquipItemAdapter).items.map { it.item.catalogId.toInt() } })
        assertTrue(listOf(grids[0], grids[2]).all { it.isShown && it.getChildAt(0).width > 0 })
        assertEquals(listOf(list.getString(R.string.ICON_app_market)), drawn(rows.getChildAt(1)))
        assertEquals(1, list.storageTab)
        // The filter's second block (the ring's) leaves its slot alone; the "all" icon brings every slot back.
        val page = list.armoryPage!!.requireView()
        tap(page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_filter).getChildAt(1))
        TestHost.waitFor { rows.takeIf { it.childCount == 1 } }
        tap(page.findViewById<View>(R.id.icon_categories_all))
        TestHost.waitFor { rows.takeIf { it.childCount == 3 } }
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
        .let { tap(generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.parent === list }) }

    private fun openRetainers(): VentureRetainerListActivity {
        val list = openFromHome(MenuType.VENTURE, VentureRetainerListActivity::class.java)
        TestHost.waitFor { drawn(list.recyclerView!!).takeIf { "Mina" in it && "Oskar" in it } }
        return list
    }

    private fun openSummary(list: VentureRetainerListActivity, name: String): VentureSummaryActivity {
        tapRow(list.recyclerView!!, name)
        return build(started(VentureSummaryActivity::class.java)) as VentureSummaryActivity
    }

    /** Back from [from] to [to] with [from]'s result. */
    private fun back(from: Activity, to: Activity) {
        from.finish()
        shadowOf(to).receiveResult(Intent(to, from.javaClass), shadowOf(from).resultCode, shadowOf(from).resultIntent)
    }

    /** Mina's venture has ended: she completes it, the result is shown, and the next venture is chosen and requested. */
    @Test
    fun ventureCompletedThenTheNextRequested() {
        val list = openRetainers()
        // nothing requested yet: no word of a request
        val requested = list.getString(R.string.announce_venture_request_ok)
        assertFalse(drawn(list.window.decorView).toString(), drawn(list.window.decorView).any { requested in it })
        val summary = openSummary(list, "Mina")
        tap(summary.findViewById<View>(R.id.btn_venture_complete))
        val result = TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it is ConfirmDialog && it.isShowing } }
        assertTrue(drawn(result.window!!.decorView).toString(), drawn(result.window!!.decorView).containsAll(listOf(summary.getString(R.string.dialog_venture_complete_ok_main), "Lv. 1 Copper Ore")))
        assertEquals(1, server.items.items.count { it.owner == "r001" && it.catalogId == 5106 && it.stack == 10 })
        // On to the task list, where the next venture is chosen.
        tap(views(result.window!!.decorView, Button::class.java).first { it.text == summary.getString(R.string.v020_title) })
        val tasks = build(started(VentureTaskListActivity::class.java)) as VentureTaskListActivity
        // The tasks a miner may be sent on are drawn by name.
        TestHost.waitFor { drawn(tasks.taskListView!!).takeIf { t -> listOf("Quick Exploration", "Copper Ore").all { name -> t.any { name in it } } } }
        tapRow(tasks.taskListView!!, "Quick Exploration")
        val confirm = build(started(VentureRequestConfirmActivity::class.java)) as VentureRequestConfirmActivity
        tap(scrolledTo(confirm.confirmButton!!))
        // The wallet asks how to pay; the user agrees.
        val pay = TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it is ConfirmDialog && it.isShowing && it !== result } }
        tap(views(pay.window!!.decorView, Button::class.java).last { it.isShown })
        TestHost.waitFor { confirm.isFinishing.takeIf { it } }
        back(confirm, tasks)
        back(tasks, summary)
        back(summary, list)
        // Mina's row shows the venture she is on.
        TestHost.waitFor { drawn(list.recyclerView!!).takeIf { "Lv. 1 Quick Exploration" in it } }
        assertEquals(395, server.items.ventures["r001"]!!.taskId)
        // and the list tells of the request
        TestHost.waitFor { drawn(list.window.decorView).takeIf { d -> d.any { requested in it } } }
    }

    /** The venture chosen from Mina's summary: both name the push switch, and the bag's count stands apart from Request, a button. */
    @Test
    fun ventureConfirmationNamesItsSwitchAndFooter() {
        val summary = openSummary(openRetainers(), "Mina")
        assertEquals(listOf(summary.getString(R.string.venture_label_notification)), drawn(summary.findViewById(R.id.switch_notification)))
        tap(summary.findViewById<View>(R.id.btn_venture_request))
        val tasks = build(started(VentureTaskListActivity::class.java)) as VentureTaskListActivity
        tapRow(tasks.taskListView!!, "Quick Exploration")
        val confirm = build(started(VentureRequestConfirmActivity::class.java)) as VentureRequestConfirmActivity
        assertEquals(listOf(confirm.getString(R.string.venture_label_notification)), drawn(scrolledTo(confirm.notificationSwitch!!)))
        // the count's text ends a space or more before the button's word begins
        val count = scrolledTo(confirm.findViewById<TextView>(R.id.txt_count))
        val request = confirm.confirmButton!!.commandText
        fun x(text: TextView, at: Float) = IntArray(2).also { text.getLocationOnScreen(it) }[0] + text.totalPaddingLeft + at
        val gap = x(request, request.layout.getLineLeft(0)) - x(count, count.layout.getLineRight(0))
        assertTrue("${count.text}|${request.text}: $gap px", gap >= count.paint.measureText(" "))
        // Request stands on a plate of its own that a finger can hit
        val button = confirm.confirmButton!!
        assertTrue("${button.height} px", button.height >= 48 && button.container.background != null)
        assertReadable(button)
    }

    /** Back from a venture's confirmation without a request, the task list's own back closes it. */
    @Test
    fun taskListClosesAfterAConfirmationLeftUnrequested() {
        val summary = openSummary(openRetainers(), "Mina")
        tap(summary.findViewById<View>(R.id.btn_venture_request))
        val tasks = build(started(VentureTaskListActivity::class.java)) as VentureTaskListActivity
        tapRow(tasks.taskListView!!, "Quick Exploration")
        back(build(started(VentureRequestConfirmActivity::class.java)), tasks)
        tap(listOf(tasks.closeButton, tasks.previousButton).first { it.isShown })
        assertTrue(tasks.isFinishing)
    }

    /** The confirmation opened with no task chosen shows its notice and sends nothing. */
    @Test
    fun ventureWithNoTaskChosenIsRefused() {
        val summary = openSummary(openRetainers(), "Mina")
        val confirm = build(Intent(summary, VentureRequestConfirmActivity::class.java).putExtra("RETAINER_ID", "r001").putExtra("PUSH_STATUS", "on")) as VentureRequestConfirmActivity
        val notice = TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // the user closes the notice, then tries the request
        tap(views(notice.window!!.decorView, Button::class.java).last { it.isShown })
        tap(scrolledTo(confirm.confirmButton!!))
        assertEquals(1, server.items.ventures["r001"]!!.taskId)
    }

    /** Oskar, on no venture, has no ended one: his summary offers no Complete. */
    @Test
    fun retainerOnNoVentureHasNothingToComplete() {
        server.items.ventures.remove("r002")
        val oskar = openSummary(openRetainers(), "Oskar")
        TestHost.waitFor { oskar.presenter?.ventureCache?.getRetainerSummary("r002")?.takeIf { it.requestedTask.taskId == 0 } }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(oskar.findViewById<View>(R.id.btn_venture_complete).isShown)
    }

    /** Oskar's venture has not ended: no Complete. Mina's, replaced meanwhile in the game by one not ended, is refused with a word. */
    @Test
    fun ventureNotEndedIsNotCompleted() {
        val list = openRetainers()
        val oskar = openSummary(list, "Oskar")
        assertFalse(oskar.findViewById<View>(R.id.btn_venture_complete).isShown)
        back(oskar, list)
        val mina = openSummary(list, "Mina")
        server.items.ventures["r001"] = standin.Venture(1, System.currentTimeMillis() + 3_000_000L)
        tap(mina.findViewById<View>(R.id.btn_venture_complete))
        val refusal = mina.getString(R.string.dialog_server_error_venture_reward_invalid_main)
        TestHost.waitFor(Duration.ofMillis(16)) { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && refusal in drawn(it.window!!.decorView) } }
    }
}
