/*
 * A no-argument callback that makes the shop presenter load its products.
 */
package app.presenter

internal class CurrencyShopProductLoadAction(private val shopPresenter: CurrencyShopPresenter) : () -> Unit {
    override fun invoke() {
        shopPresenter.loadProducts()
    }
}
