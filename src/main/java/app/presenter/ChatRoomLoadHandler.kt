/*
 * Handles loaded app settings for the startup presenter. A null result shows the general error
 * dialog with a no-op listener; otherwise the settings are saved as the login character and the
 * presenter refreshes.
 */
package app.presenter

import app.dto2.AppSettings
import util001.framework.init.SharedConstants

internal class ChatRoomLoadHandler(
    private val presenter: StartupPresenter
) : Function1<AppSettings?, Unit> {

    override fun invoke(settings: AppSettings?) {
        if (settings == null) {
            presenter.view.showErrorDialog(SharedConstants.APP_ERROR_GENERAL, CharacterPresenter.NoOpListener())
            return
        }

        val resolved = settings
        presenter.view.saveLoginCharacter(resolved)
        presenter.refresh()
    }
}
