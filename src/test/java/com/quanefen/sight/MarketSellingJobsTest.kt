package com.quanefen.sight

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.MenuCategory
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J24-J25: selling through the retainers (new listing, price change, cancel) and their sales. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class MarketSellingJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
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

    /** The texts of [list]'s laid-out rows, once it draws [count] of them. */
    private fun rowTexts(list: RecyclerView, count: Int): List<String> = TestHost.waitFor {
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.height > 0 && it.width > 0 }
        rows.takeIf { it.size >= count }?.map { row -> views(row, TextView::class.java).joinToString("|") { it.text } }
    }

    @Test
    fun retainerSelectListsTheRetainers() {
        val select = openRetainerSelect()
        val rows = rowTexts(select.retainerList!!, 2)
        assertTrue(rows.toString(), rows[0].contains("Mina") && rows[1].contains("Oskar"))
    }
}
