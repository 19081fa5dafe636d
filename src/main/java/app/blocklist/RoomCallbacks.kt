package app.blocklist

// A talk room opened: its room id.
typealias SuccessCallback = (String) -> Unit
