package app.listener

/**
 * The terms of service screen: after the terms are agreed and the device registered, the
 * registration's answer picks where the user goes next.
 */
interface ActionView : BaseView {
    fun onCharacterSelectRequested()

    fun onLoginRequested()

    fun onDataAcquisitionRequested()

    fun setLoading(loading: Boolean)

    // the registration's answers: sign in, choose a character, or already registered
    fun showCertification() = onLoginRequested()

    fun showCharacterChoice() = onCharacterSelectRequested()

    fun showRegistered() = onDataAcquisitionRequested()
}
