package app.listener

/**
 * What every presenter may ask of its screen. The screens are BaseDrawerActivity subclasses, which
 * already have hideLoadingView and showErrorMessage.
 */
interface BaseView {
    fun hideLoadingView()

    fun showErrorMessage(error: Throwable)

    fun hideLoading() = hideLoadingView()

    fun showError(error: Throwable) = showErrorMessage(error)
}
