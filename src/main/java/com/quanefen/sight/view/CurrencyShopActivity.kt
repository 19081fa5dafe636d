/*
 * Runs the in-app coin shop screen. It shows the product list, the coin balance, the legal links
 * and the age-restriction banner, plus the dialogs for buying, limits and failures. The
 * BillingManager built at the end of onCreate uses this activity as its view and listener. Its
 * product, receipt and error callbacks are posted to the UI thread through dispatcher objects with
 * numeric codes, while the other callbacks build ConfirmDialogs directly. Purchase items saved by
 * showAgeRestriction fill both limit dialogs. The last coins and the purchase flag go back to the
 * opening screen in finish.
 */
package com.quanefen.sight.view

import app.ui.adapter.BillingLimitAdapter
import app.ui.adapter.CurrencyShopAdapter as ProductAdapter
import agreement.RuleAgreement
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.ScreenResultDispatcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.MoogleCoins
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.menu.ClickDispatcher
import app.menu.ConfirmDialog
import handlers.ActionClickListener
import app.ui.handlers.SectionToggleListener
import app.chatlog.StoredPurchase
import app.listener.CartView
import app.listener.CoinsView
import app.dto2.AgeVerification.BirthDate
import app.dto2.ReceiptResponse
import presenter.BillingManager
import purchase.Product
import purchase.PurchaseError
import app.chatlog.PurchaseItem
import app.common.data.SightRepository
import tasks.DispatchTask
import unnamed.ActionCallback
import unnamed.BillingRestrictionListener
import unnamed.DialogButtonListener
import unnamed.UIActionListener
import util001.framework.init.SharedConstants
import java.util.Calendar
import android.content.Intent

class CurrencyShopActivity : BaseDrawerActivity(),
    CoinsView,
    ProductAdapter.Listener,
    CartView {
    var productsView: RecyclerView? = null
    var productAdapter: ProductAdapter? = null

    var billingManager: BillingManager? = null

    var helpView: LinearLayout? = null
    var coinCountText: TextView? = null

    /**
     * Read once from the launching intent; when it is null the age banner keeps its onCreate state
     * and the info-limit age text gets null month and year values.
     */
    var birthDate: BirthDate? = null
    var coins: MoogleCoins? = null
    /**
     * Only showInfoLimit assigns this, so it holds the most recent info-limit dialog.
     */
    var activeDialog: ConfirmDialog? = null
    /**
     * Cleared after the info-limit dialog is shown.
     */
    var dialogPending = false

    /**
     * Written through purchaseCompleted and sent back to the caller as UPDATE_PREV_ACTIVITY in
     * finish.
     */
    var updatePrevActivity = false

    /**
     * Filled by showAgeRestriction; until that runs, both limit dialogs list nothing.
     */
    var items: List<PurchaseItem> = listOf()

    companion object {
        const val INITIAL_FLAG = 0
    }

    /**
     * The result is set before super.finish so the caller receives it; MOG_COINS is null if
     * updateCoins never ran.
     */
    override fun finish() {
        val resultIntent = Intent().putExtra(SharedConstants.RESULT_INTENT_SOURCE, SharedConstants.RESULT_INTENT_TARGET)
        resultIntent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        resultIntent.putExtra("MOG_COINS", coins)
        setResult(RESULT_OK, resultIntent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class already finished the activity, the layout and billing setup are
        // skipped.
        if (isFinishing) {
            return
        }
        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)
        // The safe cast leaves birthDate null when the extra is missing or of another type.
        birthDate = intent.getSerializableExtra(SharedConstants.BIRTHDATE) as? BirthDate

        setContentView(R.layout.activity_currency_shop)

        productsView = findViewById<RecyclerView>(R.id.recycler_products)?.also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }
        productAdapter = ProductAdapter(this, this).also {
            productsView?.adapter = it
        }

        coinCountText = findViewById<TextView>(R.id.txt_count)

        findViewById<QUANEFENAppIcon>(R.id.icon_info).setOnClickListener(UIActionListener(this, 13))

        // The help view starts hidden.
        helpView = findViewById<LinearLayout>(R.id.view_help)?.apply { visibility = LinearLayout.GONE }
        val billingRestrictionsView = findViewById<LinearLayout>(R.id.view_billing_restrictions)
        val transactionView = findViewById<LinearLayout>(R.id.view_transaction)
        val settlementView = findViewById<LinearLayout>(R.id.view_settlement)

        val label = getString(R.string.pa101_title)

        val rules = RuleAgreement.instance
        val repo = SightRepository.instance
        // The URL is cached on the shared RuleAgreement instance, so the repository is only
        // queried while it is still null, and later visits reuse it.
        if (rules.transactionUrl == null) {
            rules.transactionUrl = repo.findUrl("WEBVIEW_LAW_TRANSACTION")
        }
        val transactionUrl = ResourceHelper.ResourceLookup.resolveString(
            this,
            rules.transactionUrl,
            listOf(getString(R.string.LANG_lodestone))
        )
        // The transaction and settlement links take the same title and arguments but use different
        // listener classes.
        transactionView.setOnClickListener(SectionToggleListener(
            1, this, label, transactionUrl
        ))

        if (rules.settlementUrl == null) {
            rules.settlementUrl = repo.findUrl("WEBVIEW_LAW_SETTLEMENT")
        }
        val settlementUrl = ResourceHelper.ResourceLookup.resolveString(
            this,
            rules.settlementUrl,
            listOf(getString(R.string.LANG_lodestone))
        )
        settlementView.setOnClickListener(ActionClickListener(
            1, this, label, settlementUrl
        ))

        // The restriction banner starts visible; showAgeRestriction decides later whether it
        // stays.
        billingRestrictionsView.visibility = LinearLayout.VISIBLE
        transactionView.visibility = LinearLayout.VISIBLE
        settlementView.visibility = LinearLayout.VISIBLE
        findViewById<LinearLayout>(R.id.view_terms).visibility = LinearLayout.GONE

        setTitleRes(R.string.pa101_title)
        setNavButtonsVisible(true)
        closeButton.setOnClickListener(ActionCallback(this, 11))

        // The manager is created last so every view and the adapter exist before any callback
        // reaches this activity.
        billingManager = BillingManager(this, this, this).also { bm ->
            bm.observeEvents()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nothing is released if the manager or its payment helper was never set up; otherwise the
        // billing client connection is ended.
        val helper = billingManager?.paymentHelper ?: return
        val client = helper.billingClient
        client.endConnection()
    }

    /**
     * Posting through runOnUiThread keeps the list update on the UI thread whichever thread the
     * billing code calls from.
     */
    override fun showProducts(products: List<Product>) {
        runOnUiThread(ScreenResultDispatcher(7, this, products))
    }

    override fun onServerResponse(response: ReceiptResponse) {
        runOnUiThread(ScreenResultDispatcher(8, this, response))
    }

    /**
     * Shows a confirm dialog whose total is free plus paid coins. For example, 100 paid and 20
     * free show 120 with the breakdown visible, while 0 free hides the breakdown. The product is
     * handed to the dialog's ClickDispatcher.
     */
    override fun onBuyClick(product: Product) {
        val confirmDialog = ConfirmDialog(this, SightRepository.instance.findMenuEntry("Payment_Buy_Confirm"), null)
        val container = confirmDialog.parent
        val amountView = layoutInflater.inflate(R.layout.dialog224, container, false) as LinearLayout
        val productCoins = product.coins
        val paidCoins = productCoins.coinPaid
        val freeCoins = productCoins.coinFree
        amountView.findViewById<TextView>(R.id.txt_amount).text = (freeCoins + paidCoins).toString()
        amountView.findViewById<TextView>(R.id.txt_price).text = product.price
        amountView.findViewById<TextView>(R.id.txt_amount_paid).text = paidCoins.toString()
        amountView.findViewById<TextView>(R.id.txt_amount_free).text = freeCoins.toString()
        amountView.findViewById<RoundedCornersLinearLayout>(R.id.view_breakdown).visibility =
            if (freeCoins == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        val annotationView = layoutInflater.inflate(R.layout.dialog202, container, false) as LinearLayout
        annotationView.findViewById<TextView>(R.id.txt_annotation).setText(R.string.pa102_guide_connection)
        confirmDialog.listener = ClickDispatcher(5, this, product)
        confirmDialog.addView(amountView, annotationView)
        confirmDialog.show()
    }

    /**
     * The items are stored before any early return so the limit dialogs can use them. Only the
     * first item with type 0 sets the age rule. With no such item, or no birth date, the banner
     * keeps its current visibility.
     */
    override fun showAgeRestriction(items: List<PurchaseItem>) {
        this.items = items
        val restriction = items.find {
            it.type == 0
        } ?: return
        val layout = findViewById<LinearLayout>(R.id.view_billing_restrictions)
        val birthDate = birthDate ?: return
        val today = Calendar.getInstance()
        val year = today.get(Calendar.YEAR)
        val month = today.get(Calendar.MONTH)

        val birthYear = birthDate.year.toInt()
        val birthMonth = birthDate.month.toInt()
        val required = restriction.requiredAge
        // Calendar.MONTH counts from 0. For example, with requiredAge 18 and a year difference of
        // 18, the banner shows only while the current month value is below birthMonth. A
        // difference of 17 always shows it, and 19 always hides it.
        val actualAge = year - birthYear
        layout.visibility = if (actualAge < required || (actualAge == required && month < birthMonth)) {
            LinearLayout.VISIBLE
        } else {
            LinearLayout.GONE
        }
        // The click listener is attached whether the banner ends up visible or hidden.
        layout.setOnClickListener(BillingRestrictionListener(this, 12))
    }

    /**
     * Errors take the same UI-thread route as products and receipts, through a DispatchTask.
     */
    override fun showError(purchase: PurchaseError) {
        runOnUiThread(DispatchTask(9, this, purchase))
    }

    /**
     * A plain dialog built from the menu entry alone, with no added views.
     */
    override fun showPaymentFailed() {
        ConfirmDialog(
            this,
            SightRepository.instance.findMenuEntry("Payment_Process_Failed"),
            null
        ).show()
    }

    /**
     * The store no longer reports this purchase, so its receipt can't be sent to the server: the
     * user is told the payment did not go through.
     */
    override fun onUnfinishedPurchase(purchase: StoredPurchase) = showPaymentFailed()

    /**
     * Builds a dialog with a header, the stored purchase items as a list, and an age button. The
     * button's listener receives the dialog itself. The header is added first so it sits above the
     * list and the button.
     */
    override fun showPurchaseLimitReached() {
        val confirmDialog = ConfirmDialog(this, SightRepository.instance.findMenuEntry("Payment_Buy_Ng_Limit"), null)
        val header = layoutInflater.inflate(R.layout.dialog234, confirmDialog.parent, false) as LinearLayout
        val container = confirmDialog.parent
        val limitList = layoutInflater.inflate(R.layout.dialog232, container, false) as RecyclerView
        limitList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val limitAdapter = BillingLimitAdapter(this)
        limitList.adapter = limitAdapter
        limitAdapter.setItems(items)
        val button = layoutInflater.inflate(R.layout.dialog201, container, false) as RelativeLayout
        button.findViewById<TextView>(R.id.txt_btn).setText(R.string.pa111_button_age)
        button.findViewById<QUANEFENAppIcon>(R.id.icon_btn).setText(R.string.ICON_app_symbol_info_square)
        button.setOnClickListener(DialogButtonListener(5, this, confirmDialog))
        confirmDialog.addView(header)
        confirmDialog.addView(limitList, button)
        confirmDialog.show()
    }

    /**
     * The dialog is kept in activeDialog before it is filled. The birth year and month go into the
     * age template, and the amount is formatted before display. The stored items are listed above
     * the age-calculation note.
     */
    override fun showInfoLimit(amount: Int) {
        val confirmDialog = ConfirmDialog(this, SightRepository.instance.findMenuEntry("Payment_InfoLimit"), null)
        activeDialog = confirmDialog
        val container = confirmDialog.parent
        val ageView = layoutInflater.inflate(R.layout.dialog231, container, false) as LinearLayout
        ageView.findViewById<TextView>(R.id.txt_age).text = ResourceHelper.ResourceLookup.formatTemplate(
            this,
            "pa122_birth_year_month",
            hashMapOf(
                "month" to birthDate?.month,
                "year" to birthDate?.year
            )
        )
        val amountView = layoutInflater.inflate(R.layout.dialog233, container, false) as RelativeLayout
        amountView.findViewById<TextView>(R.id.txt_amount).text = NumberFormatter.format(amount)
        val limitList = layoutInflater.inflate(R.layout.dialog232, container, false) as RecyclerView
        limitList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val limitAdapter = BillingLimitAdapter(this)
        limitList.adapter = limitAdapter
        limitAdapter.setItems(items)
        val annotationView = layoutInflater.inflate(R.layout.dialog202, container, false) as LinearLayout
        annotationView.findViewById<TextView>(R.id.txt_annotation).setText(R.string.pa125_guide_age_calc)
        activeDialog?.addView(ageView, amountView, limitList, annotationView)
        activeDialog?.show()
        dialogPending = false
    }

    /**
     * The coins are always stored for finish; the balance text, showing paid plus free, only
     * updates when the count view was found.
     */
    override fun updateCoins(mogCoins: MoogleCoins) {
        this.coins = mogCoins
        coinCountText?.let { textView ->
            mogCoins.run { textView.text = NumberFormatter.format(paid + free) }
        }
    }

    // The names the posted UI updates use for the views and state above
    val listContainer: RecyclerView? get() = productsView
    val itemAdapter: ProductAdapter? get() = productAdapter
    val coinsText: TextView? get() = coinCountText

    /**
     * Reads and writes the same coins field that finish returns.
     */
    var moogleCoins: MoogleCoins?
        get() = coins
        set(value) {
            coins = value
        }

    /** A purchase went through, so the screen that opened the shop updates on return. */
    var purchaseCompleted: Boolean
        get() = updatePrevActivity
        set(value) {
            updatePrevActivity = value
        }

    /** The products are in: the loading view goes. */
    fun refreshViews() = hideLoadingView()

    /** The purchase steps hide the overlay that their showLoading put up. */
    override fun hideLoading() = dismissProgressDialog()
}
