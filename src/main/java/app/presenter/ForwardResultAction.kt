/*
 * Passes each received age verification unchanged to the owner's listener as its result.
 */
package app.presenter

import app.dto2.AgeVerification

class ForwardResultAction(private final val owner: MarketPurchasePresenter) : (AgeVerification) -> Unit {

    override fun invoke(ver: AgeVerification) {
        this.owner.listener.onResult(ver)
    }

}
