/*
 * On a load error, first lets the view model handle it with the retry flag, then forwards the
 * error.
 */
package app.blocklist

class ErrorCallback(
    private val viewModel: AddressBookViewModelBase,
    private val retry: Boolean,
    private val onError: ((Throwable) -> Unit)?,
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        viewModel.handleLoadError(retry)
        onError?.invoke(e)
    }

}
