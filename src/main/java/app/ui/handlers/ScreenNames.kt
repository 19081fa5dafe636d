package app.ui.handlers

import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.ItemPossessionActivity

// Screen members under the names the click and change handlers use.

/** The "price with commission" check box of the market listing. */
internal var ItemMarketListingActivity.isCheckboxChecked: Boolean
    get() = isShowPriceWithCommission()
    set(value) = setShowPriceWithCommission(value)

/** The login-kick loading dialog; [backend] picks the backend message. */
internal fun ItemPossessionActivity.showLoading(backend: Boolean) = showLoadingDialog(backend)
