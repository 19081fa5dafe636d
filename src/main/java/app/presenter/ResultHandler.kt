/*
 * Forwards an age verification result, null included, straight to the presenter's view.
 */
package app.presenter

import app.dto2.AgeVerification

class ResultHandler(private val owner: VentureRequestPresenter) : (AgeVerification?) -> Unit {
    override fun invoke(result: AgeVerification?) {
        owner.view.showResult(result)
    }
}
