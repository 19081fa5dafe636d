package app.presenter

// Receives the product details queried once the store is connected.
typealias ProductDetailsCallback = BillingPurchaseListener
