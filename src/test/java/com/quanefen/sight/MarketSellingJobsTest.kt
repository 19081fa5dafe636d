package com.quanefen.sight

import android.app.Activity
import android.content.Intent
import android.os.Looper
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
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.quanefen.sight.view.MarketSalesHistoryActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneOffset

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
        tapHomeMenu(home, MenuType.EXHIBIT)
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
        tap(select.retainerList!!.getChildAt(0))
        return build(started(MarketListingRetainerItemsActivity::class.java)) as MarketListingRetainerItemsActivity
    }

    /** The texts the showing dialog draws. */
    private fun dialogTexts(): List<String> {
        val dialog = TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        return views(dialog.window!!.decorView, TextView::class.java).filter { it.isShown }.map { it.text.toString() }
    }

    /** The dialog's positive (last) button, once a dialog with buttons shows (a loading one may come first). */
    private fun confirmDialog() {
        val dialog = TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { d -> d.isShowing && views(d.window!!.decorView, Button::class.java).any { it.isShown } } }
        tap(views(dialog.window!!.decorView, Button::class.java).last { it.isShown })
    }

    @Test
    fun cancelledListingGoesBackToTheRetainer() {
        val items = openRetainerItems()
        val list = items.listingPage!!.listingRecycler!!
        assertTrue(rowTexts(list, 1)[0].contains("Hi-Potion"))
        // The tax of the retainer's town, as the server's retainer list gives it.
        val rate = items.findViewById<TextView>(R.id.txt_rate)
        assertEquals("Tax 5%|true", "${rate.text}|${rate.isShown}")
        // The opening says that the retainer's sales wait while their listings are open (none was stopped).
        TestHost.waitFor { views(items.listingPage!!.announce201!!, TextView::class.java).firstOrNull { it.isShown && it.text == "Sales are paused while you view the listings." } }
        tap(list.getChildAt(0))
        tap(items.findViewById<View>(R.id.btn_recover))
        confirmDialog()
        // The listing leaves the listings page and is back among the retainer's items (a stack of 3).
        TestHost.waitFor { items.findViewById<TextView>(R.id.txt_count).text.takeIf { it == "0/20" } }
        assertEquals(0, list.childCount)
        assertTrue(views(items.retainerItemsPage!!.requireView(), TextView::class.java).any { it.isShown && it.text == "3" })
    }

    /** Opens the listing settings with [button], as the retainer items screen does. */
    private fun openSettings(items: MarketListingRetainerItemsActivity, button: Int): Pair<Intent, MarketListingSettingsActivity> {
        tap(items.findViewById<View>(button))
        val intent = started(MarketListingSettingsActivity::class.java)
        return intent to build(intent) as MarketListingSettingsActivity
    }

    @Test
    fun changedPriceShowsOnTheListing() {
        val items = openRetainerItems()
        val list = items.listingPage!!.listingRecycler!!
        rowTexts(list, 1)
        tap(list.getChildAt(0))
        val (intent, settings) = openSettings(items, R.id.btn_change)
        val guide = settings.findViewById<TextView>(R.id.txt_guide)
        assertEquals("A tax of 5% is taken from the sale.|true", "${guide.text}|${guide.isShown}")
        settings.priceInput!!.setText("150")
        TestHost.waitFor { standin.StandInServer.start().wallet.bonusDay }
        tap(settings.confirmButton!!)
        // Paid with one of the character's 4 kupo nuts (Home's login bonus gave the fourth).
        TestHost.waitFor { dialogTexts().takeIf { "4" in it } }
        confirmDialog()
        TestHost.waitFor { settings.isFinishing.takeIf { it } }
        shadowOf(items).receiveResult(intent, Activity.RESULT_OK, shadowOf(settings).resultIntent)
        val rows = rowTexts(list, 1, "150 gil")
        assertTrue(rows[0], rows[0].contains("Hi-Potion"))
    }

    /** No kupo nuts and no Mog Coins: the price change's dialog says that there is nothing to pay with. */
    @Test
    fun priceChangeWithNothingToPayWithSaysSo() {
        // today's login bonus was given and its nuts are spent
        standin.StandInServer.start().wallet.apply { bonusDay = LocalDate.now(ZoneOffset.UTC); kupoNuts.clear(); coinFree = 0; coinPaid = 0 }
        val items = openRetainerItems()
        val list = items.listingPage!!.listingRecycler!!
        rowTexts(list, 1)
        tap(list.getChildAt(0))
        val (_, settings) = openSettings(items, R.id.btn_change)
        settings.priceInput!!.setText("150")
        tap(settings.confirmButton!!)
        TestHost.waitFor { dialogTexts().firstOrNull { "no kupo nuts or Mog Coins" in it } }
    }

    @Test
    fun retainersItemIsPutUp() {
        val items = openRetainerItems()
        rowTexts(items.listingPage!!.listingRecycler!!, 1)
        // The retainer's tab: its bag holds 99 copper ore; the user picks them and puts 10 up.
        tap(items.tabLayout!!.getTabAt(1)!!.view)
        val cell = TestHost.waitFor { views(items.retainerItemsPage!!.requireView(), View::class.java).firstOrNull { it.id == R.id.view_item_cell && it.isShown } }
        tap(cell)
        // the chosen item's header lies on a surface of its own over the tabs
        val header = TestHost.waitFor { items.findViewById<View>(R.id.simple_item_details).takeIf { it.isShown } }
        assertOnItsSurface(header)
        assertReadable(header)
        val (intent, settings) = openSettings(items, R.id.btn_register)
        settings.priceInput!!.setText("25")
        settings.countInput!!.setText("10")
        // the total is the price times the count
        assertEquals("250", settings.findViewById<TextView>(R.id.txt_total_price).text.toString())
        tap(settings.confirmButton!!)
        confirmDialog()
        TestHost.waitFor { settings.isFinishing.takeIf { it } }
        shadowOf(items).receiveResult(intent, Activity.RESULT_OK, shadowOf(settings).resultIntent)
        // Back on the listings page, the new listing is read with the old one.
        tap(items.tabLayout!!.getTabAt(0)!!.view)
        val listings = items.listingPage!!.listingRecycler!!
        val rows = rowTexts(listings, 2)
        assertTrue(rows.toString(), rows.any { it.contains("Copper Ore |25 gil|10|250 gil") })
        assertEquals("2/20", items.findViewById<TextView>(R.id.txt_count).text)
        // The older listing's price can be changed next: its row is picked and Change opens its settings.
        tap((0 until listings.childCount).map { listings.getChildAt(it) }.first { row -> views(row, TextView::class.java).any { it.text.startsWith("Hi-Potion") } })
        assertEquals("Hi-Potion", items.selectedItems.single().info?.name)
        val change = openSettings(items, R.id.btn_change).second
        change.priceInput!!.setText("130")
        TestHost.waitFor { standin.StandInServer.start().wallet.bonusDay }
        tap(change.confirmButton!!)
        // The new listing was paid with a kupo nut: 3 are left of the 4 (Home's login bonus gave the fourth).
        TestHost.waitFor { dialogTexts().takeIf { "3" in it } }
    }

    @Test
    fun priceOfZeroIsRefused() {
        val items = openRetainerItems()
        val list = items.listingPage!!.listingRecycler!!
        rowTexts(list, 1)
        tap(list.getChildAt(0))
        val settings = openSettings(items, R.id.btn_change).second
        settings.priceInput!!.setText("0")
        tap(settings.confirmButton!!)
        // The screen says the setting is invalid and asks nothing of the wallet or the server (the item's market
        // listings, none, may land just after and take the notice: the user taps again).
        fun said() = views(settings.announceView!!, TextView::class.java).filter { it.isShown }.map { it.text.toString() }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        if ("The listing settings are not valid." !in said()) tap(settings.confirmButton!!)
        assertTrue(said().toString(), "The listing settings are not valid." in said())
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertTrue(!settings.isFinishing)
        assertEquals(120, TestHost.start().items.items.single { it.itemId == "i006" }.sellPrice)
    }

    @Test
    fun salesHistoryListsTheRetainersSales() {
        val items = openRetainerItems()
        tap(items.historyIcon!!)
        val history = build(started(MarketSalesHistoryActivity::class.java)) as MarketSalesHistoryActivity
        // Mina's sales, newest first.
        val rows = rowTexts(history.recyclerView!!, 2)
        assertTrue(rows.toString(), rows[0].startsWith("Copper Ore|3 gil|20|") && rows[0].endsWith("|to Ciel Arden"))
        assertTrue(rows.toString(), rows[1].startsWith("Hi-Potion|110 gil|2|"))
    }

    @Test
    fun salesNotificationSettingIsStored() {
        val select = openRetainerSelect()
        rowTexts(select.retainerList!!, 2, "1 item")
        val setting = select.findViewById<View>(R.id.icon_setting)
        TestHost.waitFor { setting.isClickable.takeIf { it } }
        // The stored setting (every hour, all day) is read back in the footer and on the setting screen.
        val checkTime = select.findViewById<TextView>(R.id.txt_check_time)
        TestHost.waitFor { checkTime.text.takeIf { it == "Hourly all day" } }
        tap(setting)
        val intent = started(MarketSalesNotificationSettingActivity::class.java)
        val notif = build(intent) as MarketSalesNotificationSettingActivity
        assertEquals("Every hour", notif.frequencyText!!.text.toString())
        // Daily (the second interval), at the first hour the picker offers.
        tap(notif.frequencyText!!)
        val choice = TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        tap(views(choice.window!!.decorView, RecyclerView::class.java).single().getChildAt(1))
        tap(notif.dailyTimeLayout!!)
        tap(notif.dialog!!.findViewById<View>(R.id.button_picker_ok))
        val hour = notif.dailyTimeText!!.text.toString()
        tap(notif.saveButton!!)
        TestHost.waitFor { notif.isFinishing.takeIf { it } }
        shadowOf(select).receiveResult(intent, Activity.RESULT_OK, shadowOf(notif).resultIntent)
        // The retainer list's footer reads the stored setting back.
        TestHost.waitFor { checkTime.text.takeIf { it == "Daily $hour" } }
        assertTrue(checkTime.isShown)
        // Opened again, the setting screen shows the stored setting.
        tap(setting)
        val again = build(started(MarketSalesNotificationSettingActivity::class.java)) as MarketSalesNotificationSettingActivity
        assertEquals("Once a day|$hour", "${again.frequencyText!!.text}|${again.dailyTimeText!!.text}")
    }
}
