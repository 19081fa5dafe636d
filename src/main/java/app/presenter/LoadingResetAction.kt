/*
 * Callback that clears the loading flag on the SearchHubPresenter.
 */
package app.presenter

class LoadingResetAction(private val presenter: SearchHubPresenter): () -> Unit {
    override fun invoke() {
        presenter.loading = false
    }
}
