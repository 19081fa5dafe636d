package com.quanefen.sight

import android.os.Looper
import android.app.Activity
import android.view.View
import com.quanefen.sight.view.ItemMarketHistoryActivity
import com.quanefen.sight.view.MarketFavoriteNotificationSettingActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketListingSettingsActivity
import org.junit.Assert.assertTrue
import android.widget.Button
import android.widget.ListView
import com.quanefen.sight.common.ui.app.TextInput
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import app.market.category.MarketCategoryFragment
import app.market.category.MarketFavoriteFragment
import com.quanefen.sight.common.ui.app.ExpandableGridView
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.ui.MenuCategory
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J21, J23: the market search screen's keyword search, filters and favourites; sale history and check times. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class MarketSearchJobsTest {

    @Before
    fun setUp() {
        TestHost.start().items.reset()
    }

    @After
    fun tearDown() = TestHost.clear()

    @Test
    fun keywordSearchKeepsItsHistory() {
        val market = openMarketSearch()
        tap(TestHost.waitFor { market.appIcon?.takeIf { it.isShown } }!!)
        val dialog = market.dialog!!
        val search = dialog.findViewById<SearchView>(R.id.search_view)
        search.setQuery("Potion", true)
        val found = dialog.findViewById<RecyclerView>(R.id.recycler_search_items)
        assertEquals(listOf("M|Potion", "M|Hi-Potion"), rowTexts(found, 2))
        assertEquals("2", dialog.findViewById<TextView>(R.id.txt_search_count).text)
        // the dialog's texts, its found rows too, stand out from its window
        assertReadable(dialog.window!!.decorView)
        // With the field cleared, the stored keyword is offered; a tap on it searches again.
        search.setQuery("", false)
        val history = dialog.findViewById<RecyclerView>(R.id.recycler_search_history)
        assertEquals(listOf("Potion|\u2612"), rowTexts(history, 1))
        tap(history.getChildAt(0))
        assertEquals("Potion", search.query.toString())
        assertEquals(2, rowTexts(found, 2).size)
        // Its delete icon takes the keyword out of the history.
        search.setQuery("", false)
        rowTexts(history, 1)
        tap(history.getChildAt(0).findViewById<View>(R.id.icon_search_history_del))
        TestHost.waitFor { history.takeIf { !it.isShown } }
        assertEquals(0, market.searchHistory.size)
    }

    /** Scrolls [list] row by row until a shown text of it is [text]; its row in [list]. */
    private fun rowOf(list: RecyclerView, text: String, rowParent: (View) -> Boolean = { it === list }): View {
        TestHost.waitFor { list.adapter?.itemCount?.takeIf { it > 0 } }
        for (row in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(row)
            shadowOf(Looper.getMainLooper()).idle()
            views(list, TextView::class.java).firstOrNull { it.text == text }
                ?.let { v -> return generateSequence(v as View) { it.parent as? View }.first { rowParent(it.parent as View) } }
        }
        throw AssertionError("$text not in the list")
    }

    @Test
    fun classAndLevelFilterTheCategory() {
        val page = openMarketSearch().supportFragmentManager.fragments.filterIsInstance<MarketCategoryFragment>().single()
        val v = page.views!!
        tap(scrolledTo(rowOf(v.categoryListRecycler, "Head") { it is ExpandableGridView }))
        // The head gear on the market, for any class and for archers (level 20).
        assertEquals(listOf("|Leather Cap|1 listed", "|Archer's Cap|1 listed"), rowTexts(v.itemsRecycler, 2))
        // The filter: the character's class (Knight) up to level 90 leaves the archer's cap out.
        assertEquals("Knight (Swordsman)", v.classSpinner.selectedItem.toString())
        tap(v.filterButton)
        assertEquals(listOf("|Leather Cap|1 listed"), rowTexts(v.itemsRecycler, 1))
        v.classSpinner.setSelection(1, false)
        assertEquals(2, TestHost.waitFor { rowTexts(v.itemsRecycler, 2).takeIf { it.size == 2 } }.size)
        v.levelSpinner.setSelection(9, false)
        TestHost.waitFor { rowTexts(v.itemsRecycler, 1).takeIf { it == listOf("|Leather Cap|1 listed") } }
        assertEquals("10", v.maxLevelText.text)
    }

    /** Long-presses [row] and picks the menu item titled [title]. */
    private fun menu(row: View, title: String) {
        longPress(row)
        val popup = TestHost.waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing } }
        val list = views(popup.contentView, ListView::class.java).single()
        val at = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        assertUncovered(list).performItemClick(null, at, 0)
    }

    /** The showing dialog's texts (its confirm button's last); types [price] as the target price and confirms. */
    private fun favoriteDialog(price: String?): List<String> {
        val dialog = TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val texts = views(dialog.window!!.decorView, TextView::class.java).filter { it.isShown }.map { it.text.toString() }
        price?.let { dialog.findViewById<TextInput>(R.id.input_target_price).inputText.setText(it) }
        val confirm = tap(views(dialog.window!!.decorView, Button::class.java).last { it.isShown })
        return texts + confirm.text.toString()
    }

    @Test
    fun favoriteWithTargetPriceIsAddedChangedAndRemoved() {
        val market = openMarketSearch()
        val v = market.supportFragmentManager.fragments.filterIsInstance<MarketCategoryFragment>().single().views!!
        tap(scrolledTo(rowOf(v.categoryListRecycler, "Head") { it is ExpandableGridView }))
        rowTexts(v.itemsRecycler, 2)
        // Added from the item's menu with a target price; the item's row shows it.
        menu(v.itemsRecycler.getChildAt(0), "Add to favorites")
        assertEquals("Add this item to the favourites?", favoriteDialog("250")[1])
        assertEquals("Leather Cap was added to the favourites.", TestHost.waitFor { ShadowToast.getTextOfLatestToast() })
        assertEquals("|Leather Cap|1 listed|250 gil or less", TestHost.waitFor { rowTexts(v.itemsRecycler, 2)[0].takeIf { it.contains("gil") } })
        // The favourites tab lists it with the potion (its 6 gil: none of the two listings at 7 and 8 gil;
        // its notification on, with the check times read back: the watched mark).
        tap(market.tabLayout!!.getTabAt(1)!!.view)
        val favorites = market.supportFragmentManager.fragments.filterIsInstance<MarketFavoriteFragment>().single().recyclerView!!
        assertEquals(listOf("|Leather Cap|0 listed|250 gil or less", "||Potion|0 listed|6 gil or less"), TestHost.waitFor { rowTexts(favorites, 2).takeIf { it[1].startsWith("||") } })
        // The potion's target price changed to 200 gil: both listings are under it.
        menu(favorites.getChildAt(1), "Add to favorites")
        // (the dialog's button says what it does: the favourite is saved, not added again)
        assertEquals(listOf("Potion", "Save"), favoriteDialog("200").let { listOf(it[4], it.last()) })
        TestHost.waitFor { rowTexts(favorites, 2).takeIf { it[1] == "||Potion|2 listed|200 gil or less" } }
        // The cap taken out again.
        menu(favorites.getChildAt(0), "Remove from favorites")
        assertEquals("Leather Cap", favoriteDialog(null)[4])
        TestHost.waitFor { rowTexts(favorites, 1).takeIf { it == listOf("||Potion|2 listed|200 gil or less") } }
        assertEquals("Leather Cap was taken out of the favourites.", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(2001), TestHost.start().items.favorites.keys)
    }

    @Test
    fun favoritesCheckTimeIsStored() {
        val market = openMarketSearch()
        tap(market.tabLayout!!.getTabAt(1)!!.view)
        val page = market.supportFragmentManager.fragments.filterIsInstance<MarketFavoriteFragment>().single()
        // The check times stored on the server (9 and 21 o'clock) are read back: the first is shown.
        tap(TestHost.waitFor { page.checkTimeText?.takeIf { it.isShown && it.text == "09:00–10:00" } }!!)
        val intent = started(MarketFavoriteNotificationSettingActivity::class.java)
        val setting = build(intent) as MarketFavoriteNotificationSettingActivity
        // The stored time (9 o'clock) shown; the user picks 6 o'clock and saves.
        TestHost.waitFor { setting.timeframeText!!.text.takeIf { it == "09:00–10:00" } }
        tap(setting.noticesView!!)
        setting.picker!!.value = 7
        tap(setting.pickerDialog!!.findViewById<View>(R.id.button_picker_ok))
        assertEquals("06:00–07:00", setting.timeframeText!!.text)
        tap(setting.confirmButton!!)
        TestHost.waitFor { setting.isFinishing.takeIf { it } }
        assertEquals("[6]", TestHost.start().items.checkTimes.toString())
        shadowOf(market).receiveResult(intent, Activity.RESULT_OK, shadowOf(setting).resultIntent)
        TestHost.waitFor { page.checkTimeText?.text?.takeIf { it == "06:00–07:00" } }
        assertTrue(page.checkTimeText!!.isShown)
    }

    @Test
    fun itemSaleHistoryIsListed() {
        storeSignedInCharacter()
        val home = launchHome()
        TestHost.waitFor { home.binding.txtCharacterName.text.takeIf { it.isNotEmpty() } }
        tapHomeMenu(home, MenuType.EXHIBIT)
        // The first retainer's Hi-Potion listing, its settings, then the item's sales on the market.
        val select = build(started(MarketListingRetainerSelectActivity::class.java)) as MarketListingRetainerSelectActivity
        TestHost.waitFor { rowTexts(select.retainerList!!, 2).takeIf { it.toString().contains("1 item") } }
        tap(select.retainerList!!.getChildAt(0))
        // Back while the retainer is being fetched is swallowed; its rows still open afterwards.
        select.onBackPressed()
        started(MarketListingRetainerItemsActivity::class.java)
        tap(select.retainerList!!.getChildAt(0))
        val items = build(started(MarketListingRetainerItemsActivity::class.java)) as MarketListingRetainerItemsActivity
        rowTexts(items.listingPage!!.listingRecycler!!, 1)
        tap(items.listingPage!!.listingRecycler!!.getChildAt(0))
        tap(items.findViewById<View>(R.id.btn_change))
        tap(build(started(MarketListingSettingsActivity::class.java)).findViewById<View>(R.id.btn_transaction))
        val history = build(started(ItemMarketHistoryActivity::class.java))
        // Newest first: price, count, date and buyer of each sale.
        val rows = rowTexts(history.findViewById(R.id.recycler_item_market_history), 2)
        assertTrue(rows.toString(), rows[0].startsWith("115 gil|5|") && rows[0].endsWith("|to Ciel Arden"))
        assertTrue(rows.toString(), rows[1].startsWith("130 gil|2|") && rows[1].endsWith("|to Bram Kettle"))
    }
}
