package presenter

import animation.ActionCallback

/** The error dialog's retry: the presenter loads again; the other answers do nothing. */
class RetryAction(private val presenter: DetailPresenter) : ActionCallback {
    override fun onPositive() = presenter.reload()

    override fun onNegative() {}

    override fun onNeutral() {}
}
