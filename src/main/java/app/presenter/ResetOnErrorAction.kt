/*
 * On any exception, resets the owner, then hides its view's loading indicator.
 */
package app.presenter

class ResetOnErrorAction(private final val owner: ResettablePresenter) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        this.owner.reset()
        this.owner.view.hideLoading()
    }

}
