package app.presenter

/**
 * Clears the host's view once the call completes.
 */
class AfterCompleteHandler(private val host: ChatMonitor) :
    (Void?) -> Unit {

    override fun invoke(ignored: Void?) {
        // The completion value is ignored; the host's view is cleared every time.
        this.host.view.clear()
    }
}
