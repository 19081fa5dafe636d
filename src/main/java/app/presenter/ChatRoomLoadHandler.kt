package app.presenter

import app.dto2.AppSettings
import util001.framework.init.BA

internal class ChatRoomLoadHandler(
    private val presenter: AlarmListAdapter
) : Function1<AppSettings?, Unit> {

    override fun invoke(settings: AppSettings?) {
        // Null settings show the error dialog and stop. Refresh runs only after the settings are
        // applied.
        if (settings == null) {
            presenter.view.showErrorDialog(BA.sA, s_2())
            return
        }

        val resolved = settings
        presenter.view.applySettings(resolved)
        presenter.refresh()
    }
}
