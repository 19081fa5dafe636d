package app.presenter

/**
 * A failed login bonus request on the shop screen shows nothing: the wallet is loaded by its own
 * request and the purchase items when the bonus request ends.
 */
class LoginBonusErrorHandler(private val owner: CurrencyShopPresenter) : (Exception) -> Unit {
    override fun invoke(error: Exception) = Unit
}
