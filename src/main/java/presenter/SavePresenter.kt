package presenter

import animation.ActionCallback
import app.listener.BaseView

/**
 * A presenter that writes its screen's data; when the write fails (EventDispatcher kind 5) the
 * screen offers [RetryAction], which writes again.
 */
abstract class SavePresenter(val view: BaseView) {

    abstract fun save()

    class RetryAction(private val presenter: SavePresenter) : ActionCallback {
        override fun onPositive() = presenter.save()
        override fun onNegative() {}
        override fun onNeutral() = presenter.save()
    }
}
