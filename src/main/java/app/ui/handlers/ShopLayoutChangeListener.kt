package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.CurrencyShopActivity

/**
 * Shows the shop's content once the product list has laid out its rows, then detaches itself.
 */
class ShopLayoutChangeListener(
    private val activity: CurrencyShopActivity,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        v.removeOnLayoutChangeListener(this)
        activity.showContent()
    }
}
