/*
 * Shows the user's plan, kupo nuts count and limit, and moogle coin total, and routes taps to info
 * dialogs, history and the currency shop. onCreate loads the two per-role kupo nut maxima, wires
 * the listeners, registers the result callback and asks PaymentProvider for the wallet through a
 * handler built on the presenter. The wallet arrives in showWallet, which stores it for the info
 * dialog getters and fills the four text views. The limit shown there uses the maxima read in
 * onCreate, which are loaded before the wallet request is sent. openCurrencyShop and refreshWallet
 * are the WalletView entry points that leave this screen.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.listener.WalletView
import app.ui.handlers.CoinClickListener
import app.ui.handlers.PlanInfoClickListener
import app.ui.handlers.ServiceUsageClickListener
import app.dto2.AgeVerification
import app.request.PaymentProvider
import app.presenter.ServiceUsagePresenter
import app.request.WalletResponseHandler
import app.common.data.SightRepository
import results.ResultCallback
import util001.framework.init.SharedConstants

class ServiceUsageActivity : BaseDrawerActivity(), WalletView {
    var presenter: ServiceUsagePresenter? = null
    /**
     * Null until the first showWallet call, so the info dialog getters see null before the wallet
     * has loaded.
     */
    var wallet: WalletResponse? = null
    /**
     * Both maxima stay 0 until onCreate reads them.
     */
    var normalPointMax: Int = 0
    var premiumPointMax: Int = 0

    // The info dialog's names for the wallet and the two kupo nut limits
    val walletResponse: WalletResponse?
        get() = wallet
    val freeMaxCount: Int
        get() = normalPointMax
    val premiumMaxCount: Int
        get() = premiumPointMax

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        // Set the content view
        setContentView(R.layout.activity_service_usage)
        // Both maxima come from the repository lookup keyed by role name, and showWallet later
        // picks one of them by the user's role.
        normalPointMax = SightRepository.getCategoryId("PAYMENT_POINT_MAX_ROLE_NORMAL")
        premiumPointMax = SightRepository.getCategoryId("PAYMENT_POINT_MAX_ROLE_PREMIUM")

        // Set the toolbar title
        setTitleRes(R.string.pa001_title)

        // Set up listeners
        findViewById<QUANEFENAppIcon>(R.id.icon_plan_info)!!.setOnClickListener(PlanInfoClickListener(this, 0))

        // Each listener class is used twice, with index 0 on the info icon and index 1 on the
        // matching button or banner.
        findViewById<QUANEFENAppIcon>(R.id.icon_kupo_nuts_info)?.setOnClickListener(ServiceUsageClickListener(this, 0))

        findViewById<QUANEFENAppIcon>(R.id.icon_moogle_coins_info)?.setOnClickListener(CoinClickListener(this, 0))

        findViewById<ImageView>(R.id.img_banner)?.setOnClickListener(PlanInfoClickListener(this, 1))

        findViewById<Button>(R.id.btn_currency_history)?.setOnClickListener(ServiceUsageClickListener(this, 1))

        findViewById<Button>(R.id.btn_currency_shop)?.setOnClickListener(CoinClickListener(this, 1))

        registerResultCallback(ResultCallback(this, 18))

        // Inside apply, this is the presenter, so the handler wraps the presenter rather than the
        // activity; the presenter field is assigned only after getWallet has been called.
        presenter = ServiceUsagePresenter(this).apply {
            PaymentProvider.getInstance().getWallet(WalletResponseHandler(this))
        }
    }

    /**
     * The birth date goes to the shop as an extra. When activityLauncher is null the shop is not
     * opened, but the slide animation is still applied.
     */
    override fun openCurrencyShop(birthDate: AgeVerification.BirthDate?) {
        val intent = Intent(this, CurrencyShopActivity::class.java)
        intent.putExtra(SharedConstants.EXTRA_SHOP_ARGUMENT, birthDate)
        val launcher = activityLauncher
        if (launcher == null) {
            applyExitAnimation(R.anim.slide_from_bottom)
            return
        }
        launcher.launch(intent)
        applyExitAnimation(R.anim.slide_from_bottom)
    }

    override fun showWallet(currencyStatus: WalletResponse) {
        this.wallet = currencyStatus

        // Update plan type
        findViewById<TextView>(R.id.txt_plan)?.apply {
            // The same role check is repeated at the limit below, so the plan label and the chosen
            // limit agree for one call.
            val isPremium = (applicationContext as SightApplication).isPremiumRole()
            setText(if (isPremium) R.string.app_contract_course_premium else R.string.app_contract_course_free)
        }

        // Update kupo nuts count
        findViewById<TextView>(R.id.txt_kupo_nuts_count)?.apply {
            val experiencePoints = currencyStatus.kupoNuts
            // The count is the number of entries in kupoNuts, not a sum of their values, so three
            // entries show 3.
            setText(NumberFormatter.format(experiencePoints.size))
        }

        // Update kupo nuts limit
        val isPremium = (applicationContext as SightApplication).isPremiumRole()
        // Premium users see the premium maximum and everyone else sees the normal one.
        val pointMax = if (isPremium) premiumPointMax else normalPointMax

        findViewById<TextView>(R.id.txt_kupo_nuts_limit)?.apply {
            // The limit text is SharedConstants.LIMIT_PREFIX followed by the role's maximum; a maximum of 500
            // appends "500".
            text = StringBuilder(SharedConstants.LIMIT_PREFIX)
                .append(pointMax)
                .toString()
            visibility = View.VISIBLE
        }

        // Update mog coins
        findViewById<TextView>(R.id.txt_moogle_coins_count)?.apply {
            val mogCoins = currencyStatus.mogCoins
            // Free and paid coins are added before formatting, so 100 free and 250 paid coins
            // display as 350.
            val totalCoins = mogCoins.free + mogCoins.paid
            setText(NumberFormatter.format(totalCoins))
        }
    }

    override fun refreshWallet() {
        // Age verification is started without the result launcher, and the wallet is not reloaded
        // here.
        startActivity(Intent(this, AgeVerificationActivity::class.java))
        applyExitAnimation(R.anim.slide_from_bottom)
    }
}
