package presenter

/** Told when the push token was registered (the answer has no body). */
typealias RegisterFcmTokenSuccessHandler = (Void?) -> Unit

/** Told when the push token request has ended, whatever its outcome. */
typealias RegisterFcmTokenCompleteHandler = () -> Unit
