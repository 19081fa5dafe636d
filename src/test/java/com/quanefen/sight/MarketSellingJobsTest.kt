package com.quanefen.sight

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.MenuCategory
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J24-J25: selling through the retainers (new listing, price change, cancel) and their sales. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class MarketSellingJobsTest {

    @Before
    fun setUp() {
        TestHost.start().items.reset()
    }

    @After
    fun tearDown() = TestHost.clear()

    /** From the launcher to Home, then Home's market listing (exhibit) button. */
    private fun openRetainerSelect(): MarketListingRetainerSelectActivity {
        storeSignedInCharacter()
        val home = launchHome()
        TestHost.waitFor { home.binding.txtCharacterName.text.takeIf { it.isNotEmpty() } }
        val buttons = views(home.binding.viewPager, HomeMenuButton::class.java).filter { it.hasOnClickListeners() }
        val index = home.viewModel.sections.values.flatten().filter { it.menuType.category == MenuCategory.MENU }
            .indexOfFirst { it.menuType == MenuType.EXHIBIT }
        buttons[index].performClick()
        return build(started(MarketListingRetainerSelectActivity::class.java)) as MarketListingRetainerSelectActivity
    }

    /** The texts of [list]'s laid-out rows, once it draws [count] of them and they show [shown]. */
    private fun rowTexts(list: RecyclerView, count: Int, shown: String = ""): List<String> = TestHost.waitFor {
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.height > 0 && it.width > 0 }
        rows.map { row -> views(row, TextView::class.java).filter { it.isShown }.joinToString("|") { it.text } }
            .takeIf { it.size >= count && it.joinToString().contains(shown) }
    }

    @Test
    fun retainerSelectListsTheRetainers() {
        val select = openRetainerSelect()
        // Each retainer with what it sells: Mina one item, Oskar nothing yet.
        val rows = rowTexts(select.retainerList!!, 2, "1 item")
        assertTrue(rows.toString(), rows[0].contains("Mina|1 item|Until ") && rows[1].contains("Oskar"))
    }

    /** The retainer select screen, then the first retainer (Mina, who sells one item). */
    private fun openRetainerItems(): MarketListingRetainerItemsActivity {
        val select = openRetainerSelect()
        rowTexts(select.retainerList!!, 2, "1 item")
        select.retainerList!!.getChildAt(0).performClick()
        return build(started(MarketListingRetainerItemsActivity::class.java)) as MarketListingRetainerItemsActivity
    }

    /** The dialog's positive (last) button. */
    private fun confirmDialog() {
        val dialog = TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        views(dialog.window!!.decorView, Button::class.java).last().performClick()
    }

    @Test
    fun cancelledListingGoesBackToTheRetainer() {
        val items = openRetainerItems()
        val list = items.listingPage!!.listingRecycler!!
        assertTrue(rowTexts(list, 1)[0].contains("Hi-Potion"))
        list.getChildAt(0).performClick()
        items.findViewById<View>(R.id.btn_recover).performClick()
        confirmDialog()
        // The listing leaves the listings page and is back among the retainer's items (a stack of 3).
        TestHost.waitFor { items.findViewById<TextView>(R.id.txt_count).text.takeIf { it == "0/20" } }
        assertEquals(0, list.childCount)
        assertTrue(views(items.retainerItemsPage!!.requireView(), TextView::class.java).any { it.isShown && it.text == "3" })
    }
}
