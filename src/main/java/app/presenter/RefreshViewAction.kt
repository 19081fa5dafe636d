/*
 * Completion callback that dismisses the loading dialog on the ChatMonitor's view.
 */
package app.presenter

class RefreshViewAction(private val host: ChatMonitor) : () -> Unit {
    override fun invoke() {
        host.view.dismissLoadingDialog()
    }
}
