package presenter

import app.presenter.CurrencyShopPresenter

/**
 * The currency shop's presenter, under the name the shop screen uses.
 */
typealias BillingManager = CurrencyShopPresenter
