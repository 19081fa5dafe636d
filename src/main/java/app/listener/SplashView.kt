package app.listener

import animation.ActionCallback
import animation.ErrorHandler
import app.chatlog.ResourceInfo
import app.dto2.AppSettings

/**
 * The launch screens (LaunchActivity and its subclasses) as the startup presenter sees them:
 * progress of the resource download, the download confirmation, the stored character and the
 * screens the start leads to.
 */
interface SplashView {
    /**
     * Sends the user on by what is stored: start screen, character selection or home.
     */
    fun checkLoginAndNavigate()

    fun setLoadingVisibility(visibility: Int)

    /**
     * Sizes in bytes.
     */
    fun updateDownloadProgress(total: Int, loaded: Int)

    /**
     * Unzip progress in percent.
     */
    fun updateUpdateProgress(i: Int)

    fun setVersionCheckText(i: Int)

    /**
     * Asks whether to download the resources; a yes starts the download.
     */
    fun showMessageSubDialog(params: ResourceInfo)

    fun saveLoginCharacter(loginCharacterDto: AppSettings)

    /**
     * The error or notice dialog for a message key; messages fill the key's placeholders.
     */
    fun showErrorDialog(key: String, callback: ActionCallback?, messages: Map<String, List<String>>? = null)

    fun goToStartupScreen()

    fun goToStartScreen()

    fun goToCharacterSelection()

    fun goToLogin()

    fun showErrorDialog(error: Exception, callback: ActionCallback?) =
        showErrorDialog(ErrorHandler.getErrorName(error), callback)

    // the device registration's answers: sign in, choose a character, or already registered
    fun showCisCertification() = goToLogin()

    fun showCharacterChoice() = goToCharacterSelection()

    fun onRegistered() = goToStartupScreen()

    /** Without a connection but with a stored character, the app opens on what is stored. */
    fun showOffline() = checkLoginAndNavigate()
}
