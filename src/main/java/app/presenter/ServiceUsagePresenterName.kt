package app.presenter

// The service usage screen's name for its presenter
typealias ServiceUsagePresenter = ServicePaymentPresenter
