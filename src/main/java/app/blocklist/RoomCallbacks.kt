package app.blocklist

// A talk room opened (its room id), or the error that stopped it.
typealias SuccessCallback = (String) -> Unit

typealias FailureCallback = (Throwable) -> Unit
