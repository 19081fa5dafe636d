/*
 * Loads age-limit items and submits a birth year and month through PaymentProvider, reporting
 * progress, data and errors to ageVerificationView. loadBirthDates hands BirthDateMapper the
 * response so PurchaseUtils stores the items, and its callbacks read the stored items back for the
 * view. submitBirthDate picks an error path from the exception's type and error name. A
 * duplicate-age error skips the error dialog and goes to verifyAge, which fetches the birth date
 * through getBirthDate.
 */
package app.presenter

import app.addressbook.sync.AppDbUtils
import app.db.repo.PurchaseUtils
import app.dto2.AgeVerification
import app.dto2.BirthDatesResponse
import app.listener.AgeVerificationView
import app.request.BaseApiProvider
import app.request.BirthDateRequest
import app.request.PaymentProvider
import com.quanefen.sight.dto.common.ApiException

class AgeVerificationPresenter(val ageVerificationView: AgeVerificationView) {

    fun loadBirthDates() {
        // Both trailing lambdas show whatever PurchaseUtils.getItems returns, so the view is
        // filled from stored items in either case. Nothing is shown when getItems returns null.
        PaymentProvider.getInstance().getCesaLimits(
            BirthDateMapper,
            {
                PurchaseUtils.getItems()?.let { ageVerificationView.showItems(it) }
            },
            {
                PurchaseUtils.getItems()?.let { ageVerificationView.showItems(it) }
            })
    }

    fun submitBirthDate(year: Int, month: Int) {
        ageVerificationView.showProgress(true)
        PaymentProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = BirthDateRequest(year.toString(), month.toString()),
                onSuccess = { _: Void? -> ageVerificationView.showBirthDate(AgeVerification.BirthDate(year.toString(), month.toString())) },
                onFailure = { error ->
                    when {
                        // A non-ApiException, such as a connection failure, gets a retry action
                        // that carries the same year and month.
                        error !is ApiException -> {
                            ageVerificationView.hideProgress()
                            ageVerificationView.showError(error, IndexedRetryAction(this, year, month))
                        }

                        // This is an ApiException with no error detail. It gets its own retry
                        // task, again built from year and month.
                        error.error == null -> {
                            ageVerificationView.hideProgress()
                            ageVerificationView.showError(error, AgeVerificationRetryTask(this, year, month))
                        }

                        // This error shows nothing and calls verifyAge, which shows progress again
                        // and loads the birth date through getBirthDate.
                        error.error?.name == "SERVER_ERROR_PAYMENT_AGE_DUPLICATE" -> {
                            verifyAge(this)
                        }

                        else -> {
                            ageVerificationView.hideProgress()
                            ageVerificationView.showError(error, ReloadTask(this, year, month))
                        }
                    }
                },
                onCompleted = { ageVerificationView.hideProgress() },
                disablePresetErrorDialog = true
            )
        )
    }

    /**
     * Instance shortcut for the companion verifyAge, passing this presenter.
     */
    fun verifyAge() = verifyAge(this)

    companion object {
        // @JvmStatic exposes verifyAge as a static method to Java callers. BirthDateSelectedAction
        // receives the fetched verification and shows its birth date.
        @JvmStatic
        fun verifyAge(presenter: AgeVerificationPresenter) {
            presenter.ageVerificationView.showProgress(true)
            PaymentProvider.getInstance().getBirthDate(
                BirthDateSelectedAction(presenter),
                ExceptionHandler(presenter),
                ProfileRefreshAction(presenter),
                true
            )
        }
    }

    /**
     * A null response is ignored. Otherwise updatedAt is recorded under the "cesa-limit" key, and
     * then the items are saved for PurchaseUtils.getItems to return.
     */
    object BirthDateMapper : (BirthDatesResponse?) -> Unit {
        override fun invoke(response: BirthDatesResponse?) {
            if (response != null) {
                AppDbUtils.updateTimestamp(response.updatedAt.toLong(), "cesa-limit")
                PurchaseUtils.saveItems(response.items)
            }
        }
    }
}
