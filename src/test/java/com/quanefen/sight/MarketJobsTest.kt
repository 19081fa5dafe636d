package com.quanefen.sight

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import app.ui.MenuType
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import app.key.SearchCategory
import app.market.category.MarketCategoryFragment
import app.market.category.ItemMarketListingFragment
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.MarketPurchaseConfirmActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import android.widget.Button
import org.robolectric.shadows.ShadowDialog
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J21-J23: the market board (search, favourites, listings, buying, sale history). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // texts measured as a device measures them (the category tiles' names take their widths)
class MarketJobsTest {

    @Before
    fun setUp() {
        TestHost.start().items.reset()
    }

    @After
    fun tearDown() {
        // The open app.db (bought listings stay hidden a while) outlives the test's app.
        app.chat.message.AppDatabase.clear()
        TestHost.clear()
    }

    /** Scrolls [list] row by row until a text of it is [match]. */
    private fun scrollTo(list: RecyclerView, match: (TextView) -> Boolean): TextView {
        TestHost.waitFor { list.adapter?.itemCount?.takeIf { it > 0 } }
        for (row in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(row)
            shadowOf(Looper.getMainLooper()).idle()
            views(list, TextView::class.java).firstOrNull(match)?.let { return it }
        }
        throw AssertionError("not in the list")
    }

    /** The category page of the market search screen. */
    private fun categoryPage(market: MarketPurchaseCategorySelectActivity) =
        market.supportFragmentManager.fragments.filterIsInstance<MarketCategoryFragment>().single()

    /** Market search → Medicine → Potion: the item's market screen once its listings are read. */
    private fun openPotionListings() = openPotion(openMedicines())

    /** Market search → Medicine: the category page listing the medicines. */
    private fun openMedicines(): MarketCategoryFragment {
        val page = categoryPage(openMarketSearch())
        // The category list, by kind; the user scrolls to the medicines and taps them.
        val medicine = scrollTo(page.views!!.categoryListRecycler) { it.text == "Medicine" }
        tap(scrolledTo(generateSequence(medicine as View) { it.parent as? View }.first { it.parent is ExpandableGridView }))
        return page
    }

    /** The Potion's row of the medicines shown on [page]: its market screen once its listings are read. */
    private fun openPotion(page: MarketCategoryFragment): Pair<ItemMarketListingActivity, ItemMarketListingFragment> {
        val items = page.views!!.itemsRecycler
        TestHost.waitFor { items.adapter?.itemCount?.takeIf { it > 0 } }
        val potion = scrollTo(items) { it.text == "Potion" }
        tap(generateSequence(potion as View) { it.parent as? View }.first { it.parent === items })
        val listing = build(started(ItemMarketListingActivity::class.java)) as ItemMarketListingActivity
        // The listings page gets the potion's listings from the market board.
        val listingPage = listing.supportFragmentManager.fragments.filterIsInstance<ItemMarketListingFragment>().single()
        TestHost.waitFor { listingPage.adapter?.itemCount?.takeIf { it > 0 } }
        return listing to listingPage
    }

    /**
     * The category tiles on the first screen, as a list (at opening) and as a grid (the view switch): each draws
     * its colour plate, and the list's each name inside its tile, breaking lines between words only. Each
     * section's head names its item kind.
     */
    @Test
    fun categoryTilesDrawTheirPlatesAndWholeNames() {
        val page = categoryPage(openMarketSearch()).views!!
        fun tiles(categories: RecyclerView): List<View> {
            TestHost.waitFor { views(categories, ExpandableGridView::class.java).firstOrNull { it.isShown && it.childCount > 0 } }
            return views(categories, ExpandableGridView::class.java).filter { it.isShown }.flatMap { grid -> (0 until grid.childCount).map(grid::getChildAt) }
        }
        val listTiles = tiles(page.categoryListRecycler)
        val heads = views(page.categoryListRecycler, TextView::class.java).filter { it.id == R.id.txt_category && it.isShown }
        val kinds = listOf("Arms", "Tools", "Armor", "Accessories", "Medicines & Meals", "Materials", "Other")
        assertEquals(kinds.take(heads.size.coerceAtLeast(1)), heads.map { it.text.toString() })
        heads.forEach { assertReadable(it.parent as View) }
        for (tile in listTiles) {
            assertTrue(tile.findViewById<View>(R.id.view_icon_layout).height > 0)
            val name = tile.findViewById<TextView>(R.id.txt_category_name)
            for (line in 0 until name.lineCount) {
                assertTrue("${name.text}", name.layout.getLineWidth(line) <= name.width - name.totalPaddingLeft - name.totalPaddingRight)
                assertTrue("${name.text}", line == name.lineCount - 1 || name.text[name.layout.getLineEnd(line) - 1].isWhitespace())
            }
            assertReadable(tile)
        }
        // the view switch: each word a finger's size, the chosen one readable on its plate
        tap(page.selectTypeLayout)
        assertReadable(page.selectTypeLayout)
        listOf(page.gridIcon, page.listIcon).forEach { fingerSized(it) }
        for (tile in tiles(page.categoryGridRecycler)) {
            assertTrue(tile.findViewById<View>(R.id.view_layout).height > 0)
            assertReadable(tile)
        }
    }

    /** A category's items page names its category beside its glyph, and its back glyph leads to the categories again. */
    @Test
    fun categoryItemsPageNamesItsCategoryAndLeadsBack() {
        val page = openMedicines().views!!
        val head = page.itemsLayout.findViewById<View>(R.id.layout_items_header)
        assertEquals("Medicine", head.findViewById<TextView>(R.id.txt_category).text.toString())
        assertTrue(head.findViewById<TextView>(R.id.icon_category).let { it.isShown && it.text.isNotBlank() })
        assertReadable(head)
        tap(fingerSized(head.findViewById<View>(R.id.btn_return)))
        TestHost.waitFor(java.time.Duration.ofMillis(16)) { page.categoryListRecycler.takeIf { it.isShown && !page.itemsLayout.isShown } }
    }

    @Test
    fun marketCategoryItemOpensItsListings() {
        val (listing, listingPage) = openPotionListings()
        assertEquals(listOf(7, 8), listing.listings.map { it.sellPrice!! }.sorted())
        // Both listings are drawn on the default screen, cheapest first.
        val rows = rowTexts(listingPage.recyclerView!!, 2)
        assertTrue(rows.toString(), rows[0].contains("7 gil") && rows[1].contains("8 gil"))
        // The tabs read their titles.
        val tabs = listing.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        val titles = (0 until tabs.tabCount).map { i ->
            views(tabs.getTabAt(i)!!.view, TextView::class.java).single { it.isShown }.let { t -> t.text.toString().takeIf { t.width > 0 && t.layout.getEllipsisCount(0) == 0 } }
        }
        assertEquals(listOf("Listings", "History", "Item Locations"), titles)
    }

    /** The showing dialog that offers its buttons (not the loading overlay that may come before it). */
    private fun dialog() = TestHost.waitFor { ShadowDialog.getShownDialogs().lastOrNull { d -> d.isShowing && views(d.window!!.decorView, Button::class.java).any { it.isShown } } }

    @Test
    fun listingIsBought() {
        val server = TestHost.start()
        val (listing, listingPage) = openPotionListings()
        rowTexts(listingPage.recyclerView!!, 2)
        // The screen has fetched the character's bag: its gil is shown.
        TestHost.waitFor { listingPage.gilText!!.text.takeIf { it == "50,000" } }
        // The cheapest listing: 20 potions at 7 gil, with the 5 % tax.
        tap(listingPage.recyclerView!!.getChildAt(0))
        val confirm = build(started(MarketPurchaseConfirmActivity::class.java)) as MarketPurchaseConfirmActivity
        assertEquals("147", confirm.findViewById<TextView>(R.id.txt_total_price).text)
        assertEquals("50,000", confirm.findViewById<TextView>(R.id.txt_gil).text)
        // Home's login bonus has given the character its fourth kupo nut.
        TestHost.waitFor { server.wallet.bonusDay }
        tap(confirm.findViewById<View>(R.id.btn_buy))
        // Paid with a kupo nut: the dialog shows the 4 the character has.
        val pay = TestHost.waitFor { dialog().takeIf { d -> views(d.window!!.decorView, TextView::class.java).any { it.isShown && it.text == "4" } } }
        tap(views(pay.window!!.decorView, Button::class.java).last { it.isShown })
        // The server takes the listing off and charges the character's gil, and the kupo nut.
        TestHost.waitFor { server.items.listings.none { it.itemId == "m002" }.takeIf { it } }
        assertEquals(50000 - 147, server.items.gil("c001").stack)
        assertEquals(3, server.wallet.kupoNuts.size)
        // The confirm screen closes; the listing screen announces the purchase and shows the gil left.
        TestHost.waitFor { confirm.isFinishing.takeIf { it } }
        shadowOf(listing).receiveResult(Intent(listing, confirm.javaClass), shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent)
        val announced = views(listingPage.announceView!!, TextView::class.java).filter { it.isShown }.map { it.text.trim() }
        assertTrue(announced.toString(), announced.containsAll(listOf("-147", "Potion", "20", "The item was bought.")))
        // The notice stays a while to be read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(views(listingPage.announceView!!, TextView::class.java).any { it.isShown && it.text == "The item was bought." })
        TestHost.waitFor { listingPage.gilText!!.text.takeIf { it == "49,853" } }
        // The bought listing has left the list.
        var seen = emptyList<String>()
        val rows = runCatching { TestHost.waitFor(java.time.Duration.ofMillis(16)) { rowTexts(listingPage.recyclerView!!, 0).also { seen = it }.takeIf { it.size == 1 } } }
            .getOrElse { throw AssertionError("rows: $seen") }
        assertTrue(rows.toString(), rows[0].contains("8 gil"))
        // The nuts are spent meanwhile: the other listing is paid with one of the 600 Mog Coins, a wallet transaction.
        server.wallet.seedCoins()
        server.wallet.kupoNuts.clear()
        tap(listingPage.recyclerView!!.getChildAt(0))
        val second = build(started(MarketPurchaseConfirmActivity::class.java)) as MarketPurchaseConfirmActivity
        tap(second.findViewById<View>(R.id.btn_buy))
        val coins = TestHost.waitFor { dialog().takeIf { d -> views(d.window!!.decorView, TextView::class.java).any { it.isShown && it.text == "600" } } }
        tap(views(coins.window!!.decorView, Button::class.java).last { it.isShown })
        TestHost.waitFor { server.items.listings.none { it.itemId == "m001" }.takeIf { it } }
        assertEquals(599, server.wallet.coinFree + server.wallet.coinPaid)
        assertEquals(listOf("mogCoinsFree"), server.wallet.history[3]!!.map { it["typeName"] })
    }

    /** No kupo nuts and no Mog Coins: the dialog's OK leads to the age check that comes before the Mog Coin shop. */
    @Test
    fun purchaseWithNothingToPayWithLeadsToTheAgeCheck() {
        val server = TestHost.start()
        val (_, listingPage) = openPotionListings()
        rowTexts(listingPage.recyclerView!!, 2)
        TestHost.waitFor { server.wallet.bonusDay }
        server.wallet.kupoNuts.clear()
        server.wallet.coinFree = 0
        server.wallet.coinPaid = 0
        tap(listingPage.recyclerView!!.getChildAt(0))
        tap(build(started(MarketPurchaseConfirmActivity::class.java)).findViewById<View>(R.id.btn_buy))
        tap(views(dialog().window!!.decorView, Button::class.java).single { it.isShown })
        build(started(AgeVerificationActivity::class.java))
        assertTrue(server.items.listings.any { it.itemId == "m002" })
    }

    @Test
    fun purchaseTheGilCannotPayIsRefused() {
        val server = TestHost.start()
        val medicines = openMedicines()
        val (first, firstPage) = openPotion(medicines)
        TestHost.waitFor { firstPage.gilText!!.text.takeIf { it == "50,000" } }
        first.finish()
        // The gil is spent in the game meanwhile: the listings opened again read the bag again.
        server.items.gil("c001").stack = 100
        val (_, listingPage) = openPotion(medicines)
        rowTexts(listingPage.recyclerView!!, 2)
        TestHost.waitFor { listingPage.gilText!!.text.takeIf { it == "100" } }
        tap(listingPage.recyclerView!!.getChildAt(0))
        val confirm = build(started(MarketPurchaseConfirmActivity::class.java)) as MarketPurchaseConfirmActivity
        assertEquals("100", confirm.findViewById<TextView>(R.id.txt_gil).text)
        tap(confirm.findViewById<View>(R.id.btn_buy))
        val pay = dialog()
        tap(views(pay.window!!.decorView, Button::class.java).last { it.isShown })
        // The server refuses: the screen says the bag's gil is short; the listing stays, the gil is untouched.
        TestHost.waitFor { confirm.announceView!!.message!!.text.takeIf { it == "Not enough gil in the Inventory." && confirm.announceView!!.isShown } }
        assertTrue(!confirm.isFinishing && server.items.listings.any { it.itemId == "m002" })
        assertEquals(100, server.items.gil("c001").stack)
    }
}

/** From the launcher to Home, then the market search menu button. */
internal fun openMarketSearch(): MarketPurchaseCategorySelectActivity {
    storeSignedInCharacter()
    val home = launchHome()
    // Home has loaded the character's world status, which the market screens read.
    TestHost.waitFor { home.binding.txtCharacterName.text.takeIf { it.isNotEmpty() } }
    tapHomeMenu(home, MenuType.PURCHASE)
    return build(started(MarketPurchaseCategorySelectActivity::class.java)) as MarketPurchaseCategorySelectActivity
}

/** The laid-out rows of [list] with their shown texts, once [count] are drawn. */
internal fun rowTexts(list: RecyclerView, count: Int): List<String> = TestHost.waitFor {
    (0 until list.childCount).map { list.getChildAt(it) }.filter { it.height > 0 && it.isShown }
        .map { row -> views(row, TextView::class.java).filter { it.isShown }.joinToString("|") { it.text } }
        .takeIf { it.size >= count }
}
