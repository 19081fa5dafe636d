package app.presenter

import app.callback.Callback

/** Presenter whose start runs the given work once its view shows loading (ClickDispatcher kind 2). */
class MergePresenter(val view: View) {
    interface View {
        fun showLoading(show: Boolean)
    }

    fun start(callback: Callback) {
        callback()
    }
}
