package presenter

/**
 * The point expiration screen's wallet handler, under the name that screen imports.
 */
typealias WalletResponseHandler = app.presenter.WalletResponseHandler
