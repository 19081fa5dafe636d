/*
 * Shows each received Int value on the CharacterPresenter's view.
 */
package app.presenter

class IntCallback(private val owner: CharacterPresenter): (Int) -> Unit {
    override fun invoke(o: Int) {
        owner.view.showValue(o)
    }
}
