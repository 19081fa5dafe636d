package app.listener

/**
 * The start screen: where it sends the user next.
 */
interface NavigationView : BaseView {
    fun openStartup()

    fun openCharacterSelection()

    fun openTermsOfService()

    fun openLogin()

    // the device registration's answers: sign in, choose a character, or already registered
    fun onCisCert() = openLogin()

    fun onCharacterChoice() = openCharacterSelection()

    fun onRegistered() = openStartup()
}
