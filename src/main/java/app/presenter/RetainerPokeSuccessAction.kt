/*
 * On success, ignores the body, clears apiKeyManager for the character, then reports completion.
 */
package app.presenter

class RetainerPokeSuccessAction(private val presenter: RetainerPokePresenter, private val characterId: String):
    (Void?) -> Unit {
    override fun invoke(v: Void?) {
        presenter.apiKeyManager.clear(characterId)
        presenter.retainerPokeView.onPokeCompleted()
    }
}
