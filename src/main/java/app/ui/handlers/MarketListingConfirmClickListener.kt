/*
 * Confirms the market sell settings. Mode 0 checks the entered price and quantity, then either
 * warns that the gil held would pass the cap or goes straight to presenter.loadListings. The
 * warning's OK reaches that same call through MarketListingGilOverCallback. Any other mode shows
 * the spinner and asks PaymentProvider for the birth date, with the presenter's receipt and retry
 * callbacks.
 */
package app.ui.handlers

import android.view.View
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import app.presenter.ReceiptCallback
import app.presenter.ViewRetryCallback
import app.request.PaymentProvider
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.view.MarketListingSettingsActivity

class MarketListingConfirmClickListener(private val activity: MarketListingSettingsActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (mode != 0) {
            MarketListingSettingsActivity.NO_FLAG
            val presenter = activity.presenter!!
            presenter.view.showSpinner(true)
            PaymentProvider.getInstance().getBirthDate(ReceiptCallback(presenter), null, ViewRetryCallback(presenter), false)
            return
        }

        MarketListingSettingsActivity.NO_FLAG

        // An empty or zero price or quantity is rejected
        if (activity.priceInput?.text?.length == 0 || activity.priceInput?.text == "0" ||
            activity.quantityInput?.text?.length == 0 || activity.quantityInput?.text == "0"
        ) {
            // The announcement is shown and its view redrawn, and nothing is sent.
            activity.showAnnouncementByKey("Market_Sell_Setting_Invalid", null)
            activity.announceView?.refresh()
            return
        }

        // A price equal to the current total counts as no change, so nothing is sent.
        if (activity.priceInput?.text == activity.totalPrice.toString()) {
            activity.showAnnouncementByKey("Market_Sell_Setting_NoChange", null)
            activity.announceView?.refresh()
            return
        }
        val priceText = activity.priceInput?.text
        // An empty field reads as 0; text that is not a number would make toLong throw.
        val price = if (priceText?.length == 0) 0L else priceText?.toLong() ?: 0L
        val quantityText = activity.quantityInput?.text
        val quantity = if (quantityText?.length == 0) 0L else quantityText?.toLong() ?: 0L
        // The listing's value is added to the gil on hand and reserved. Example: 1000 × 5 + (2000
        // + 0) = 7000; with maxGil 6000, gilOver is 1000 and the warning shows that amount.
        val newTotal = price * quantity + (activity.currencyTotal + activity.reservedGil)
        val gilOver = newTotal - activity.maxGil
        if (activity.maxGil < newTotal) {
            val dialogMsg64 = SightRepository.findMenuEntry("Market_Add_Confirm_GilOver")
            val args = hashMapOf<String, List<String>>("MessageSub" to listOf(NumberFormatter.formatLong(gilOver)))
            val dialog = ConfirmDialog(activity, dialogMsg64, args)

            val alert = MarketListingGilOverCallback(activity, 1)
            dialog.listener = alert
            dialog.show()
            return
        }
        activity.presenter?.loadListings()
    }
}
