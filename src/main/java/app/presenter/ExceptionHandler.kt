/*
 * Shows an age-verification failure. The loading indicator is hidden first, and a null error is
 * allowed by the nullable cast.
 */
package app.presenter

internal class ExceptionHandler(private val parent: AgeVerificationPresenter) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val error = result as Exception?
        parent.ageVerificationView.hideLoading()
        parent.ageVerificationView.showError(error, AgeVerificationCallback(parent))
    }
}
