package app.listener

/**
 * The start screen: where it sends the user next.
 */
interface NavigationView : BaseView {
    fun openStartup()

    fun openCharacterSelection()

    fun openTermsOfService()

    fun openLogin()
}
