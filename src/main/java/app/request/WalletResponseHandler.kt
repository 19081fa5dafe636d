package app.request

// The service usage screen's wallet callback
typealias WalletResponseHandler = app.presenter.ServiceUsageWalletResponseHandler
