package presenter

import app.listener.BaseView

/**
 * A presenter of a members-only load as MultiCallback's failure case (kind 4) uses it: the
 * screen or fragment it belongs to, its view, and the end of its loading state.
 */
interface MembershipPresenter {
    val owner: Any?
    val view: BaseView

    fun finishLoading()
}
