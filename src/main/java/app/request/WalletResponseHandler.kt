package app.request

import app.presenter.WalletResponseHandler3

/**
 * The service usage screen's wallet handler: shows the wallet through its presenter.
 */
typealias WalletResponseHandler = WalletResponseHandler3
