/*
 * When run, tells the sync object's view to proceed.
 */
package app.presenter

internal class ForwardAction(private val mp: MarketCheckTimesSync) : () -> Unit {
    override fun invoke() {
        mp.view.proceed()
    }
}
