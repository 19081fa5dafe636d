/*
 * A no-argument callback that refreshes the Analytics host's view.
 */
package app.presenter

class HomeViewRefreshAction(private val host : Analytics) : () -> Unit {
    override fun invoke() {
        host.view.refresh()
    }
}
