/*
 * saveSetting shows progress and posts the online-status mode. Success reports the saved mode to
 * the view, and the other callback only hides progress.
 */
package app.presenter

import app.listener.ControlView
import app.request.ItemProvider
import app.ui.SalesHistoryState

class SettingsPresenter(
    val settingsView: ControlView,
    val accountManager: SalesHistoryState?
) {
    fun saveSetting(mode: Int) {
        settingsView.showProgress(true)
        ItemProvider.getInstance().postOnlineStatus(
            mode,
            { settingsView.onSettingSaved(mode) },
            { settingsView.hideProgress() }
        )
    }
}
