/*
 * Shows the confirmation screen for buying one market listing and sends the outcome back to the
 * screen that opened it. onCreate reads the wallet gil, the stored item count and the listing from
 * the intent, and looks up the storage limit, point limit, payment types and tax rate in
 * SightRepository. It then binds the views and passes the listing to MarketPurchasePresenter. The
 * MarketView callbacks fill in prices, open payment or error dialogs, and record the new gil and
 * owned stack. Those callbacks share the counters and the three result flags, and finish() always
 * packs them into the result intent.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import actions.RetryAction
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.menu.ClickDispatcher
import app.menu.ConfirmDialog
import handlers.PurchaseClickListener
import app.ui.handlers.PurchaseConfirmClickListener
import app.listener.MarketView
import app.dto2.AgeVerification
import app.dto2.ItemInfo
import app.presenter.MarketPurchasePresenter
import unnamed.ActionCallback
import util001.framework.init.SharedConstants

class MarketPurchaseConfirmActivity : BaseDrawerActivity(), MarketView {

    companion object {
        /**
         * Zero is the fallback for every int intent extra and the starting value of every counter,
         * so a missing extra reads as 0.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned only near the end of onCreate, so any use before that, or after onCreate returns
     * early, throws.
     */
    lateinit var presenter: MarketPurchasePresenter

    var itemDetails: SimpleItemDetails? = null

    var buyButton: CommandButton? = null

    /**
     * Stays null until showItemDetail runs, and the item getter below returns it as is.
     */
    var itemDetail: ItemInfo.ItemDetail? = null

    var coins = DEFAULT_VALUE
    var itemsCount = DEFAULT_VALUE
    /**
     * Exposed to Java as a plain field. It changes only in setOwnedStack, so the stack check in
     * showItemDetail uses 0 unless setOwnedStack ran first.
     */
    @JvmField
    var ownedStack = DEFAULT_VALUE

    var storageMax = DEFAULT_VALUE
    var pointMax = DEFAULT_VALUE
    var payPoint = DEFAULT_VALUE
    var payCoin = DEFAULT_VALUE
    var taxRate = DEFAULT_VALUE
    /**
     * Stays 0 until showItemDetail computes it, and the slot getter returns it.
     */
    var totalPrice = DEFAULT_VALUE

    /**
     * finish() writes these three flags into the result, so their defaults (false, true, false)
     * are what the caller gets when no callback changes them.
     */
    var updatePrevActivity = false
    var success = true
    var refresh = false

    // The names the error dialog's click (ClickDispatcher kind 12) sets before finish().
    var isClosedByError: Boolean
        get() = updatePrevActivity
        set(value) { updatePrevActivity = value }
    var isPurchasing: Boolean
        get() = success
        set(value) { success = value }
    var isCacheUnequal: Boolean
        get() = refresh
        set(value) { refresh = value }

    var showAcquisition = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base setup has already started finishing the activity, the extras, lookups and
        // views below are skipped and the presenter is never created.
        if (isFinishing) {
            return
        }

        val listing = intent.getSerializableExtra("LISTING") as ItemInfo.ItemEntry?
        val icon = intent.getStringExtra("ICON")
        val comment = intent.getStringExtra(SharedConstants.EXTRA_COMMENT)

        coins = intent.getIntExtra("GIL_AMOUNT", DEFAULT_VALUE)
        itemsCount = intent.getIntExtra("ITEMS_COUNT", DEFAULT_VALUE)
        showAcquisition = intent.getBooleanExtra(SharedConstants.EXTRA_SHOW_ACQUISITION, false)

        val constants = SightRepository

        storageMax = constants.getCategoryIdByName("STORAGE_MAX_CHARACTER")

        val isPremium = (applicationContext as SightApplication).isPremiumRole()
        // The point limit depends on the app's premium role, so the point dialog shows a different
        // maximum for each role.
        val pointMaxId = if (!isPremium) "PAYMENT_POINT_MAX_ROLE_NORMAL" else "PAYMENT_POINT_MAX_ROLE_PREMIUM"
        pointMax = constants.getCategoryId(pointMaxId)

        payPoint = constants.getCategoryId("PAYMENT_USE_TYPE_POINT")
        payCoin = constants.getCategoryId("PAYMENT_USE_TYPE_COIN")
        taxRate = constants.getCategoryIdByName("MARKET_TAX_COMPANION")

        // The layout must be set before any findViewById below; otherwise those lookups find
        // nothing.
        setContentView(R.layout.activity_market_purchase_confirm)

        setTitleRes(R.string.p005_title)

        itemDetails = findViewById(R.id.simple_item_details)

        val vacq = findViewById<RoundedCornersLinearLayout>(R.id.view_acquisition)
        vacq.visibility = if (showAcquisition) View.VISIBLE else View.GONE

        val txtGil = findViewById<TextView>(R.id.txt_gil)
        txtGil.text = NumberFormatter.format(coins)

        val txtCount = findViewById<TextView>(R.id.txt_count)
        // Shows the stored count against the storage limit, such as 140 and 200 joined by
        // COUNT_SEPARATOR.
        txtCount.text = itemsCount.toString() + SharedConstants.COUNT_SEPARATOR + storageMax

        val txtGuide = findViewById<TextView>(R.id.txt_guide)
        // The tax rate fills the guide text's placeholder as a plain integer string.
        txtGuide.text = ResourceHelper.ResourceLookup.resolveString(this, "p003_guide_buy_tax", listOf(taxRate.toString()))

        val btnBuy: CommandButton? = findViewById(R.id.btn_buy)
        buyButton = btnBuy
        btnBuy?.setOnClickListener(PurchaseClickListener(this, 0))

        // The presenter is created after the views and buyButton are bound, so callbacks it makes
        // can reach them.
        presenter = MarketPurchasePresenter(this, this, payPoint)

        // Without a LISTING extra no confirmation is built, and the screen shows only the values
        // taken from the intent.
        if (listing != null) {
            presenter.buildConfirmation(listing, icon, comment)
        }
    }

    override fun showItemDetail(item: ItemInfo.ItemDetail) {
        itemDetail = item

        itemDetails?.setItem(item)

        val entry = item.item
        val unitPrice = entry.sellPrice
        val txtUnit = findViewById<TextView>(R.id.txt_unit_price)
        txtUnit.text = NumberFormatter.format(unitPrice)

        val txtQty = findViewById<TextView>(R.id.txt_quantity)
        txtQty.text = entry.stack.toString()

        val subTotal = unitPrice * entry.stack
        // The fee is the tax percentage of the subtotal, cut down to a whole number. A unit price
        // of 1,200 and a stack of 3 give 3,600, and a rate of 5 gives a fee of 180 and a total of
        // 3,780.
        val fee = (subTotal.toLong() * taxRate / 100.0).toInt()
        val txtFee = findViewById<TextView>(R.id.txt_fee)
        txtFee.text = NumberFormatter.format(fee)

        totalPrice = subTotal + fee

        val txtTotal = findViewById<TextView>(R.id.txt_total_price)
        val txtAfter = findViewById<TextView>(R.id.txt_total_price_after)

        txtTotal.text = NumberFormatter.format(totalPrice)

        // Both total labels turn the alert color whenever the total exceeds the wallet gil.
        val colorKey = if (totalPrice > coins) "MarketPriceTxtAlertColor" else "ItemCommonTxtGilColor"

        txtTotal.setTextColor(ResourceHelper.getColorValue(this, colorKey))
        txtAfter.setTextColor(ResourceHelper.getColorValue(this, colorKey))

        val btn = buyButton

        // Buying needs enough gil and room for the item, either in storage or on the owned stack
        if (totalPrice <= coins) {
            // Without the repository flag, the item needs one free storage place (itemsCount below
            // storageMax). With it, the item must fit the owned stack: a stack of 5 on 96 owned,
            // with maxStack 99, gives 101 and disables the button.
            if (!SightRepository.hasFlag(entry.catalogId)) {
                val canBuy = itemsCount < storageMax
                btn?.updateAppearance(canBuy)
            } else {
                val totalStack = entry.stack + ownedStack
                val canBuyFlag = totalStack <= item.stats.maxStack
                btn?.updateAppearance(canBuyFlag)
            }
        } else {
            btn?.updateAppearance(false)
        }
    }

    override fun showPaymentConfirm(currencyStatus: WalletResponse) {
        // The branches are checked in order: any kupo nut entry wins, then a positive free or paid
        // coin balance, then the no-payment dialog.
        if (currencyStatus.kupoNuts.isNotEmpty()) {
            // The dialog shows the number of kupo nut entries, not a sum of their values, next to
            // pointMax.
            val pointAmount = currencyStatus.kupoNuts.size

            val entry = SightRepository.getMessage("Market_Buy_PayPoint_Confirm")
            val dialog = ConfirmDialog(this, entry, null)

            val inflater = layoutInflater
            val root = inflater.inflate(R.layout.dialog242, dialog.parent, false) as RelativeLayout

            val txtPoint = root.findViewById<TextView>(R.id.txt_point)
            txtPoint.text = pointAmount.toString()

            val txtStack = root.findViewById<TextView>(R.id.txt_stack)
            txtStack.text = pointMax.toString()

            // The point dialog confirms through PurchaseConfirmClickListener, while the coin
            // dialog below uses PurchaseClickListener, both with kind 1.
            dialog.listener = PurchaseConfirmClickListener(this, 1)
            dialog.addView(root)
            dialog.show()
        } else if (currencyStatus.mogCoins.free > 0 || currencyStatus.mogCoins.paid > 0) {
            val totalCoins = currencyStatus.mogCoins.paid + currencyStatus.mogCoins.free

            val entry = SightRepository.getMessage("Market_Buy_PayCoin_Confirm")
            val dialog = ConfirmDialog(this, entry, null)

            val inflater = layoutInflater
            val root = inflater.inflate(R.layout.dialog241, dialog.parent, false) as RelativeLayout

            val txtCoin = root.findViewById<TextView>(R.id.txt_coin)
            txtCoin.text = NumberFormatter.format(totalCoins)

            dialog.listener = PurchaseClickListener(this, 1)
            dialog.addView(root)
            dialog.show()
        } else {
            // Neither currency is available, so the dialog's listener is ActionCallback kind 25
            // instead of a purchase listener.
            val entry = SightRepository.getMessage("Market_Buy_PayNone")
            val dialog = ConfirmDialog(this, entry, null)

            val inflater = layoutInflater
            val root = inflater.inflate(R.layout.dialog243, dialog.parent, false) as LinearLayout

            dialog.listener = ActionCallback(this, 25)
            dialog.addView(root)
            dialog.show()
        }
    }

    override fun showPurchaseError(error: Throwable, onRetry: RetryAction?) {
        // A non-API error, a missing error body or a missing error name all fall back to the
        // generic showError with the retry action.
        if (error !is ApiException) {
            showError(error, onRetry)
            return
        }

        val errorInfo = error.error
        if (errorInfo == null) {
            showError(error, onRetry)
            return
        }

        val code = errorInfo.name
        if (code == null) {
            showError(error, onRetry)
            return
        }

        when (code) {
            "SERVER_ERROR_MARKET_BUY_MYSELF",
            "SERVER_ERROR_ITEM_STORAGE_MAX",
            "SERVER_ERROR_ITEM_GIL_SHORT",
            "SERVER_ERROR_MARKET_BUY_RARE_DUPLICATE",
            "SERVER_ERROR_MARKET_BUY_CRYSTAL_MAX" -> {
                // Each of these codes shows an announcement by message id, with the bag storage
                // name as its argument. The loading indicator is hidden and the screen stays open.
                val message = listOf(getString(R.string.storage_name_bag))
                showAnnouncementById(errorInfo.messageId, message)
                hideLoading()
            }

            "SERVER_ERROR_MARKET_BUY_NG",
            "SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL",
            "SERVER_ERROR_MARKET_BUY_UNKNOWN" -> {
                // These codes show the server's error message in a confirm dialog, and the retry
                // action is not used.
                val dialog = SightRepository.getErrorMessage(errorInfo.messageId)
                val confirm = ConfirmDialog(this, dialog, null)
                confirm.listener = ClickDispatcher(12, this, error)
                confirm.show()
            }

            else -> {
                showError(error, onRetry)
            }
        }
    }

    override fun setOwnedStack(owned: Int) {
        ownedStack = owned
    }

    override fun onPurchaseCompleted(newCoins: Int) {
        coins = newCoins
        // The flags and gil are set before finish(), because finish() copies them into the result
        // intent.
        updatePrevActivity = true
        success = true
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * The result is always RESULT_OK, and the caller tells the outcomes apart by the SUCCESS,
     * REFRESH and UPDATE_PREV_ACTIVITY extras and the new gil and owned stack.
     */
    override fun finish() {
        val intent = Intent().putExtra(SharedConstants.ACTION_ACTIVITY_RESULT, "MarketPurchaseConfirmActivity")
        intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        intent.putExtra("SUCCESS", success)
        intent.putExtra("REFRESH", refresh)
        intent.putExtra("GIL_AMOUNT", coins)
        intent.putExtra(SharedConstants.EXTRA_OWNED_STACK, ownedStack)

        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onAgeVerificationResult(age: AgeVerification?) {
        // A null result or a null shopInfo opens age verification, and otherwise the currency shop
        // opens with the shop info. In both cases this screen stays open underneath.
        val code = age?.shopInfo

        if (code == null) {
            val intent = Intent(this, AgeVerificationActivity::class.java)
            startActivity(intent)
            applyExitAnimation(R.anim.slide_from_bottom)
        } else {
            val intent = Intent(this, CurrencyShopActivity::class.java)
            val agv = age?.shopInfo
            intent.putExtra(SharedConstants.EXTRA_SHOP_INFO, agv)
            startActivity(intent)
            applyExitAnimation(R.anim.slide_from_bottom)
        }
    }

    // What PurchaseConfirmClickListener reads when the purchase with kupo nuts is confirmed: the
    // listing, its total price and the payment type.
    val item: ItemInfo.ItemDetail?
        get() = itemDetail

    /**
     * Despite its name, slot returns the total price, which stays 0 until showItemDetail has run.
     */
    val slot: Int
        get() = totalPrice

    val quantity: Int
        get() = payPoint
}
