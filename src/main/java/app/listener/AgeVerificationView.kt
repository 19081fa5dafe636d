package app.listener

import animation.ActionCallback
import app.chatlog.PurchaseItem
import app.dto2.AgeVerification

interface AgeVerificationView : BaseView {
    fun showItems(items: List<PurchaseItem>)

    /**
     * Goes on to the shop once the birth date is known.
     */
    fun openShop(birthDate: AgeVerification.BirthDate)

    fun showError(error: Throwable?, callback: ActionCallback?)

    /** BaseDrawerActivity's overlay: a loading icon (-1 for none) on the base or clear style. */
    fun showMessageRes(messageId: Int, show: Boolean)

    // the presenter's names
    fun showProgress(base: Boolean) = showMessageRes(-1, base)

    fun hideProgress() = hideLoadingView()

    fun onRefresh() = hideLoadingView()

    fun showBirthDate(birthDate: AgeVerification.BirthDate) = openShop(birthDate)
}
