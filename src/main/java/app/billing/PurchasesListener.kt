package app.billing

typealias PurchasesListener = payment.PurchasesListener

// BillingHelper's names for the listeners of its purchase queries: after a purchase, and after a
// price was registered for a purchase the app had no record of.
typealias PurchaseUpdateAction = PurchaseUpdateListener
typealias ConsumeFailureAction = OwnedPurchaseQueryListener

// BillingHelper's names for the retries it offers when a request fails: the price registration
// and the receipt.
typealias PriceRetryAction = PurchaseTask
typealias ReceiptRetryAction = PurchaseAcknowledgeTask
