package app.listener

import animation.ActionCallback

/** The retainer venture summary screen, as RetainerVenturePresenter drives it. */
interface RefreshView : BaseView {
    fun onRefreshStart()

    fun onRefreshEnd()

    fun onRefreshRetry()

    fun setLoading(loading: Boolean)

    /** Shows the cached venture state of the retainer again. */
    fun refreshContent()

    /** Shows the message of this key; action, when given, answers its buttons. */
    fun showErrorWithAction(key: String, action: ActionCallback?)

    /** Back to the cached state after a failed restore. */
    fun showInitialState()

    /** Shows the error with a retry. */
    fun showErrorWithRetry(error: Throwable, retry: ActionCallback)
}
