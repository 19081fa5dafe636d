/*
 * Error callback that ignores the exception and calls loadProducts on the shop presenter again.
 */
package app.presenter

class ErrorRetryHandler(private val owner: CurrencyShopPresenter) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        owner.loadProducts()
    }
}
