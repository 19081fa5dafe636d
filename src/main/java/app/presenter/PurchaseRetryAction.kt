package app.presenter

/** The new listing's success handler, under the name the listing presenter uses. */
internal typealias PurchaseRetryAction = MarketSellAction

/** The new listing's completion handler: the overlay goes. */
typealias PurchaseCancelAction = TokenRefreshAction
