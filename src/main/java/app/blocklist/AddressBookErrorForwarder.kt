/*
 * Hands a thrown error to the optional onError; without one, the error is dropped.
 */
package app.blocklist

class AddressBookErrorForwarder constructor(
    val onError: ((Throwable) -> Unit)?
) : (Throwable) -> Unit {

    override operator fun invoke(error: Throwable) {
        onError?.invoke(error)
    }
}
