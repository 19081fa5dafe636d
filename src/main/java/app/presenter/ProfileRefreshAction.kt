package app.presenter

/**
 * Refreshes the host's age verification view.
 */
class ProfileRefreshAction(private val host: AgeVerificationPresenter) : () -> Unit {
    public override fun invoke() {
        // The view is read from the host on each call, then refreshed.
        val view = host.ageVerificationView
        view.onRefresh()
    }
}
