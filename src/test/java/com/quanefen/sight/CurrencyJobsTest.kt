package com.quanefen.sight

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menu.ConfirmDialog
import app.ui.MenuCategory
import app.ui.MenuType
import com.android.billingclient.api.PaidStore
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.CurrencyHistoryActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.PointExpirationDateActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.quanefen.sight.view.StorageSelectActivity
import android.content.Intent
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import standin.WalletState
import java.text.DateFormat
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date

/** J28: the wallet (service usage), the currency shop, the currency history and the kupo nuts' expiry dates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class CurrencyJobsTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = TestHost.start()
        server.wallet.seedCoins()
        // today's login bonus is given already: the kupo nuts stay as they are
        server.wallet.bonusDay = LocalDate.now(ZoneOffset.UTC)
        // J5 done: the birth date is registered, so the shop button opens the shop
        server.wallet.birth = mapOf("year" to "1990", "month" to "4")
    }

    @After
    fun tearDown() {
        PaidStore.set(false)
        server.wallet.birth = null
        TestHost.clear()
    }

    /** Launcher → Home → its drawer → service usage (the wallet). */
    private fun openWallet(): ServiceUsageActivity {
        storeSignedInCharacter()
        val home = launchHome()
        openDrawer(home)
        tap(home.binding.btnServiceUsage)
        return build(started(ServiceUsageActivity::class.java)) as ServiceUsageActivity
    }

    private fun text(screen: android.app.Activity, id: Int, expected: String) =
        TestHost.waitFor { screen.findViewById<TextView>(id).text.toString().takeIf { it == expected } }

    /** Row [i] of [list], scrolled to and laid out. */
    private fun row(list: RecyclerView, i: Int): View =
        TestHost.waitFor(Duration.ofMillis(20)) { list.scrollToPosition(i); list.findViewHolderForAdapterPosition(i) }.itemView

    /** The texts of the views with [id] in [list]'s rows, once it has [count]. */
    private fun texts(list: RecyclerView, id: Int, count: Int): List<String> {
        TestHost.waitFor { list.adapter?.itemCount?.takeIf { it == count } }
        return (0 until count).map { row(list, it).findViewById<TextView>(id).text.toString() }
    }

    private fun openShop(wallet: ServiceUsageActivity): CurrencyShopActivity {
        tap(wallet.findViewById<View>(R.id.btn_currency_shop))
        return build(started(CurrencyShopActivity::class.java)) as CurrencyShopActivity
    }

    /** Buys the shop's row of [coins]: its buy button, then OK on the confirmation. */
    private fun buy(shop: CurrencyShopActivity, coins: String) {
        val list = shop.findViewById<RecyclerView>(R.id.recycler_products)
        tap(scrolledTo(row(list, texts(list, R.id.txt_amount, 3).indexOf(coins)).findViewById<Button>(R.id.btn_buy)))
        tap(views(ShadowDialog.getLatestDialog().window!!.decorView, Button::class.java).last { it.isShown })
    }

    @Test
    fun walletShowsCoinsAndTheShopListsTheStoreProducts() {
        val wallet = openWallet()
        text(wallet, R.id.txt_moogle_coins_count, "600")
        text(wallet, R.id.txt_kupo_nuts_count, server.wallet.kupoNuts.size.toString())
        // each amount's info icon shows its glyph
        for (id in listOf(R.id.icon_plan_info, R.id.icon_kupo_nuts_info, R.id.icon_moogle_coins_info)) {
            assertEquals(true, wallet.findViewById<TextView>(id).let { it.isShown && it.width > 0 && it.height > 0 && it.text.isNotBlank() })
        }
        val shop = openShop(wallet)
        text(shop, R.id.txt_count, "600")
        val list = shop.findViewById<RecyclerView>(R.id.recycler_products)
        assertEquals(listOf("100", "550", "1200"), texts(list, R.id.txt_amount, 3))
        assertReadable(row(list, 0))
        // no purchase yet: nothing of one lies at the screen's foot
        assertEquals(false, shop.findViewById<View>(R.id.view_purchase_complete).isShown)
    }

    /** The shop's info glyph shows its help, and its two law links open their pages, each closed by its ✕. */
    @Test
    fun shopHelpAndLawPagesOpenFromATap() {
        val shop = openShop(openWallet())
        tap(shop.findViewById<View>(R.id.icon_info))
        assertReadable(shop.findViewById<View>(R.id.view_help).also { assertEquals(true, it.isShown && it.height > 0) })
        for ((link, page) in listOf(R.id.view_transaction to "transaction.html", R.id.view_settlement to "settlement.html")) {
            tap(scrolledTo(shop.findViewById<View>(link)))
            val dialog = TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
            val web = views(dialog.window!!.decorView, WebView::class.java).single()
            // the page answers its check and loads (the host's web view draws no page)
            TestHost.waitFor { shadowOf(web).lastLoadedUrl?.takeIf { it.endsWith("/law/${shop.getString(R.string.LANG_lodestone)}/$page") } }
            tap(dialog.findViewById<View>(R.id.btn_close))
            assertEquals(false, dialog.isShowing)
        }
    }

    @Test
    fun unpaidPurchaseLeavesTheWalletAsItWas() {
        val shop = openShop(openWallet())
        buy(shop, "550")
        // the store answers that the user backed out: nothing reaches the server
        TestHost.waitFor { shop.billingManager!!.paymentHelper!!.productId.takeIf { it == "coins_550" } }
        shadowOf(Looper.getMainLooper()).idle()
        // the shop is back as it was: no loading overlay, no dialog, the same coins
        assertEquals(null, shop.progressDialog)
        assertEquals(emptyList<Any>(), ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity === shop })
        assertEquals(0, server.wallet.transactions.size)
        assertEquals("600", shop.findViewById<TextView>(R.id.txt_count).text.toString())
    }

    @Test
    fun paidPurchaseLandsOnTheWallet() {
        PaidStore.set(true)
        val shop = openShop(openWallet())
        buy(shop, "550")
        // 500 paid and 50 free coins more
        text(shop, R.id.txt_count, java.text.NumberFormat.getNumberInstance().format(1150))
        // the purchase shows at the screen's foot
        val complete = shop.findViewById<View>(R.id.view_purchase_complete)
        assertEquals(true to "+550", complete.isShown to complete.findViewById<TextView>(R.id.txt_amount).text.toString())
        assertEquals(550, server.wallet.coinPaid + server.wallet.coinFree - 600)
    }

    @Test
    fun purchaseOverTheAgesMonthlyLimitIsRefused() {
        PaidStore.set(true)
        // 14 years old, 4000 yen spent this month: 1200 more passes the limit of 5000
        server.wallet.birth = mapOf("year" to (LocalDate.now(ZoneOffset.UTC).year - 14).toString(), "month" to "1")
        server.wallet.transactions["t0"] = WalletState.Transaction("t0", server.wallet.products[2], 4000, System.currentTimeMillis()).apply { locked = true }
        val shop = openShop(openWallet())
        buy(shop, "1200")
        // the limit dialog, with its list of the limits by age
        TestHost.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && views(it.window!!.decorView, RecyclerView::class.java).isNotEmpty() } }
        assertEquals(1, server.wallet.transactions.size)
        assertEquals("600", shop.findViewById<TextView>(R.id.txt_count).text.toString())
    }

    @Test
    fun historyListsTheWalletsMovements() {
        val wallet = openWallet()
        tap(wallet.findViewById<View>(R.id.btn_currency_history))
        val history = build(started(CurrencyHistoryActivity::class.java)) as CurrencyHistoryActivity
        // the coins got: the paid and free coins of the earlier purchase
        tap(history.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.view)
        val page = history.fragments[1]
        TestHost.waitFor { page.recyclerView }
        assertEquals(listOf("+100", "+500"), texts(page.recyclerView!!, R.id.txt_amount, 2))
        assertEquals(listOf("Mog Coins (free)", "Mog Coins (paid)"), texts(page.recyclerView!!, R.id.txt_item, 2))
    }

    /** The device turned on the history: the restored page still lists its coins with their amounts. */
    @Test
    fun historyKeepsItsRowsWhenTheScreenIsRecreated() {
        val wallet = openWallet()
        tap(wallet.findViewById<View>(R.id.btn_currency_history))
        val screen = org.robolectric.Robolectric.buildActivity(CurrencyHistoryActivity::class.java, started(CurrencyHistoryActivity::class.java)).setup().visible()
        tap(screen.get().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.view)
        TestHost.waitFor { screen.get().fragments[1].recyclerView }
        screen.recreate()
        val page = TestHost.waitFor { screen.get().supportFragmentManager.findFragmentByTag("f1") as? app.market.category.CurrencyHistoryFragment }
        TestHost.waitFor { page.recyclerView }
        assertEquals(listOf("+100", "+500"), texts(page.recyclerView!!, R.id.txt_amount, 2))
    }

    @Test
    fun kupoNutsExpiryDatesShow() {
        val wallet = openWallet()
        tap(wallet.findViewById<View>(R.id.icon_kupo_nuts_info))
        val dialog = ShadowDialog.getShownDialogs().last { it is ConfirmDialog && it.isShowing }
        tap(views(dialog.window!!.decorView, TextView::class.java).first { it.id == R.id.txt_btn }.let { it.parent as View })
        val expiry = build(started(PointExpirationDateActivity::class.java))
        val expected = server.wallet.kupoNuts.map { DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(it.second)) }
        text(expiry, R.id.txt_current_count, expected.size.toString())
        val grid = expiry.findViewById<View>(R.id.grid_expiration_dates)
        assertEquals(expected, TestHost.waitFor { views(grid, TextView::class.java).map { it.text.toString() }.takeIf { it.size == expected.size } })
    }

    /** The transfer: the item list's gil page (CurrencyTransferFragment) for a retainer's storage withdraws gil to the character; 0 is not sent. */
    @Test
    fun gilTransferShowsInTheNextReadAndZeroIsRefused() {
        storeSignedInCharacter()
        val home = launchHome()
        TestHost.waitFor { home.binding.txtCharacterName.text.takeIf { it.isNotEmpty() } }
        tapHomeMenu(home, MenuType.ITEM)
        val list = build(started(ItemListActivity::class.java)) as ItemListActivity
        TestHost.waitFor { list.storagePage?.bagAdapter?.count?.takeIf { it > 0 } }
        // the first retainer's storage, picked in the storage selection from the header, then the gil page
        tap(list.findViewById<View>(R.id.header))
        val select = build(started(StorageSelectActivity::class.java)) as StorageSelectActivity
        val mina = TestHost.waitFor { views(select.inventoryList!!, TextView::class.java).firstOrNull { it.isShown && it.text == "Mina" } }
        tap(generateSequence(mina as View) { it.parent as? View }.first { it.parent === select.inventoryList })
        select.finish()
        shadowOf(list).receiveResult(Intent(list, StorageSelectActivity::class.java), shadowOf(select).resultCode, shadowOf(select).resultIntent)
        tap(list.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(2)!!.view)
        val page = TestHost.waitFor { list.gilPage?.view }
        fun gil(n: Int) = java.text.NumberFormat.getNumberInstance().format(n) + " gil"
        text(list, R.id.txt_base_character_gil, gil(1200))
        text(list, R.id.txt_target_character_gil, gil(50000))
        val input = page.findViewById<TextInput>(R.id.input_gil)
        val button = page.findViewById<CommandButton>(R.id.btn_transfer)
        // the plate's word and arrow can be read
        assertReadable(button)
        input.setText("0")
        tap(button)
        // the button takes one click a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(1100)
        assertEquals(1200, server.items.gil("r001").stack)
        input.setText("200")
        tap(button)
        text(list, R.id.txt_base_character_gil, gil(1000))
        text(list, R.id.txt_target_character_gil, gil(50200))
        assertEquals(listOf(1000, 50200), listOf(server.items.gil("r001").stack, server.items.gil(server.items.characterId).stack))
        assertEquals(true, page.findViewById<View>(R.id.txt_base_character_gil).height > 0)
        // the other way (the direction button): 300 deposited to the retainer
        tap(page.findViewById<View>(R.id.btn_direction))
        assertEquals(true, views(button, TextView::class.java).any { it.text == "Deposit gil" && it.isShown })
        Thread.sleep(1100)
        input.setText("300")
        tap(button)
        text(list, R.id.txt_base_character_gil, gil(1300))
        assertEquals(49900, server.items.gil(server.items.characterId).stack)
    }
}
