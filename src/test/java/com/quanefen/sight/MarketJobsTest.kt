package com.quanefen.sight

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import app.key.SearchCategory
import app.market.category.MarketCategoryFragment
import app.market.category.ItemMarketListingFragment
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J21-J23: the market board (search, favourites, listings, buying, sale history). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class MarketJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
    }

    @After
    fun tearDown() = TestHost.clear()

    /** From the launcher to Home, then the market search menu button. */
    private fun openMarketSearch(): MarketPurchaseCategorySelectActivity {
        storeSignedInCharacter()
        val home = launchHome()
        // Home has loaded the character's world status, which the market screens read.
        TestHost.waitFor { home.binding.txtCharacterName.text.takeIf { it.isNotEmpty() } }
        val buttons = views(home.binding.viewPager, HomeMenuButton::class.java)
        val index = home.viewModel.sections.values.flatten().filter { it.menuType.category == app.ui.MenuCategory.MENU }.indexOfFirst { it.menuType == MenuType.PURCHASE }
        buttons.filter { it.hasOnClickListeners() }[index].performClick()
        return build(started(MarketPurchaseCategorySelectActivity::class.java)) as MarketPurchaseCategorySelectActivity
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

    @Test
    fun marketCategoryItemOpensItsListings() {
        val market = openMarketSearch()
        val page = categoryPage(market)
        // The category list, by kind; the user scrolls to the medicines and taps them.
        val medicine = scrollTo(page.views!!.categoryListRecycler) { it.text == "Medicine" }
        generateSequence(medicine as View) { it.parent as? View }.first { it.parent is ExpandableGridView }.performClick()
        val items = page.views!!.itemsRecycler
        TestHost.waitFor { items.adapter?.itemCount?.takeIf { it > 0 } }
        val potion = scrollTo(items) { it.text == "Potion" }
        generateSequence(potion as View) { it.parent as? View }.first { it.parent === items }.performClick()
        val listing = build(started(ItemMarketListingActivity::class.java)) as ItemMarketListingActivity
        // The listings page gets the potion's listings from the market board.
        val listingPage = listing.supportFragmentManager.fragments.filterIsInstance<ItemMarketListingFragment>().single()
        TestHost.waitFor { listingPage.adapter?.itemCount?.takeIf { it > 0 } }
        assertEquals(listOf(7, 8), listing.listings.map { it.sellPrice!! }.sorted())
        assertEquals(2, listingPage.adapter!!.itemCount)
    }
}
