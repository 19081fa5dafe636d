/*
 * Shows the birth date from a fetched verification. A null verification or a null birth shows
 * nothing.
 */
package app.presenter

import app.dto2.AgeVerification

class BirthDateSelectedAction(private val presenter: AgeVerificationPresenter) : (AgeVerification?) -> Unit {
    override fun invoke(verification: AgeVerification?) {
        verification?.birth?.let { presenter.ageVerificationView.showBirthDate(it) }
    }
}
