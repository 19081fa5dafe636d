package app.blocklist

class ErrorCallback2 constructor(
    val onError: ((Throwable) -> Unit)?
) : (Throwable) -> Unit {

    override operator fun invoke(error: Throwable) {
        // With a null onError, errors are silently dropped.
        onError?.invoke(error)
    }
}
