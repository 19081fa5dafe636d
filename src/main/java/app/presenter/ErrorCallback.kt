/*
 * Action callbacks for fellowship detail errors, one for each load: detail, members and board. In
 * each, the positive and neutral buttons retry the same load, and the negative button shows the
 * error.
 */
package app.presenter

import animation.ActionCallback
import animation.ErrorHandler

/**
 * For the detail load. Unlike the other two, its negative button passes the exception itself to
 * showErrorMessage, not its name from ErrorHandler.
 */
class ErrorCallback(private val presenter: FellowshipDetailPresenter, private val error: Exception) : ActionCallback {
    override fun onPositive() {
        presenter.loadDetail()
    }

    override fun onNegative() {
        presenter.view.showErrorMessage(error)
    }

    override fun onNeutral() {
        presenter.loadDetail()
    }
}

/** The same for the member tab: both buttons reload the members. */
class MembersErrorCallback(private val presenter: FellowshipDetailPresenter, private val error: Exception) : ActionCallback {
    override fun onPositive() {
        presenter.loadMembers()
    }

    override fun onNegative() {
        presenter.view.showErrorMessage(ErrorHandler.getErrorName(error))
    }

    override fun onNeutral() {
        presenter.loadMembers()
    }
}

/** The same for the board tab: both buttons reload the board. */
class BbsErrorCallback(private val presenter: FellowshipDetailPresenter, private val error: Exception) : ActionCallback {
    override fun onPositive() {
        presenter.loadBbs()
    }

    override fun onNegative() {
        presenter.view.showErrorMessage(ErrorHandler.getErrorName(error))
    }

    override fun onNeutral() {
        presenter.loadBbs()
    }
}
