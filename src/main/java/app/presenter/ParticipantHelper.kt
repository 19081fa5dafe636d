package app.presenter

import android.content.Context
import app.listener.LoginView
import app.request.RequestFactory

/**
 * The schedule settings screen's loader: a schedule being edited is fetched by its id and bound,
 * then the screen loads its participants and chat room (hideProgress).
 */
class ParticipantHelper(val context: Context, private val view: LoginView) {

    fun load(sid: String) {
        // A new schedule has nothing to fetch; the screen already shows its intent data.
        if (sid.isEmpty()) {
            view.hideProgress()
            return
        }
        RequestFactory.getInstance().load(
            sid,
            onSuccess = { model ->
                view.bindSchedule(model?.schedule)
                view.hideProgress()
            },
            onFailure = { view.showError(it) }
        )
    }
}
