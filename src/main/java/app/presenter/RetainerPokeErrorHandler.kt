/*
 * On any exception, this only turns off the poke view's loading state.
 */
package app.presenter

class RetainerPokeErrorHandler(private val presenter: RetainerPokePresenter):
    (Exception) -> Unit {
    override fun invoke(ex: Exception) {
        presenter.retainerPokeView.setLoading(false)
    }
}
