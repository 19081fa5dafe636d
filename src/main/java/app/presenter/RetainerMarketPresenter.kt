package app.presenter

/**
 * The retainer selection presenter of the market listing, under the name its screen and callbacks
 * use.
 */
typealias RetainerMarketPresenter = MarketListingViewModel
