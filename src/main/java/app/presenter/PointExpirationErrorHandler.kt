/*
 * Reports any point expiration load failure to the owner's view.
 */
package app.presenter

class PointExpirationErrorHandler(val owner: PointExpirationPresenter) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        owner.view.onLoadFailed()
    }
}
