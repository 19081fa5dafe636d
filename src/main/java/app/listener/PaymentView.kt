package app.listener

import animation.ActionCallback
import app.dto2.AgeVerification
import app.dto2.ItemInfo
import com.quanefen.sight.dto.response.WalletResponse

interface PaymentView : BaseView {
    fun showPaymentConfirm(response: WalletResponse)

    fun onBirthDateLoaded(birthDateDto: AgeVerification)

    fun onExhibitListLoaded(items: List<ItemInfo.ItemEntry>?)

    fun onSelectionResult(itemId: String, itemName: String)

    /** BaseDrawerActivity's members that the presenter's names below lead to. */
    fun showMessageRes(messageId: Int, show: Boolean)

    fun dismissProgressDialog()

    fun setSpinnerVisible(show: Boolean)

    fun showError(exception: Throwable, callback: ActionCallback?)

    fun showAnnouncementByKey(name: String, additional: List<String>?)

    fun showWallet(wallet: WalletResponse) = showPaymentConfirm(wallet)

    fun showAgeVerification(ageVerification: AgeVerification) = onBirthDateLoaded(ageVerification)

    fun showListings(entries: List<ItemInfo.ItemEntry>?) = onExhibitListLoaded(entries)

    fun showMessage(key: String, additional: List<String>?) = showAnnouncementByKey(key, additional)

    fun showRetryableError(error: Throwable, retry: ActionCallback?) = showError(error, retry)

    /** The overlay with the given loading icon, on the base or clear style. */
    fun showLoadingDialog(iconRes: Int, base: Boolean) = showMessageRes(iconRes, base)

    fun showLoading(iconRes: Int, base: Boolean) = showMessageRes(iconRes, base)

    fun dismissLoadingDialog() = dismissProgressDialog()

    /** A request is over: the overlay goes. */
    fun onRefresh() = dismissProgressDialog()

    fun showSpinner(show: Boolean) = setSpinnerVisible(show)

    /** The listing was changed or added: the screen closes with the item as its result. */
    fun onItemUpdated(itemId: String, itemName: String) = onSelectionResult(itemId, itemName)

    fun onSellItemAdded(itemId: String, itemName: String) = onSelectionResult(itemId, itemName)
}
