/*
 * Shows age verification data on the MarketListingPresenter's view when a response arrives; a null
 * response is ignored and nothing is shown.
 */
package app.presenter

import app.dto2.AgeVerification

class ReceiptCallback(private val owner: MarketListingPresenter): (AgeVerification?) -> Unit {
    override fun invoke(registerReceiptResponse: AgeVerification?) {
        if (registerReceiptResponse == null) {
            return
        }
        owner.view.showAgeVerification(registerReceiptResponse)
    }
}
