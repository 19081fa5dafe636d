package app.listener

/**
 * Does not extend BaseView, unlike the other views here.
 */
interface RetainerView {

    /** Loads the retainer list; a silent load shows no retry dialog or message when it fails. */
    fun loadRetainers(silent: Boolean, onCompleted: (() -> Unit)?)

    /**
     * The defaults are declared only here, because Kotlin overrides cannot redeclare them. A bare
     * refresh() call passes force = false and no callback.
     */
    fun refresh(force: Boolean = false, callback: (() -> Unit)? = null) = loadRetainers(force, callback)
}
