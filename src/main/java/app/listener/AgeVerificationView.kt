package app.listener

import app.chatlog.PurchaseItem
import app.dto2.AgeVerification

interface AgeVerificationView : BaseView {
    fun showItems(items: List<PurchaseItem>)

    /**
     * Goes on to the shop once the birth date is known.
     */
    fun openShop(birthDate: AgeVerification.BirthDate)
}
