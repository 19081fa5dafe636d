/*
 * On failure, hands the requested character ids to the view model's error handling, then forwards
 * the error.
 */
package app.blocklist

class RetryErrorCallback(
    private val viewModel: AddressBookViewModelBase,
    private val characterIds: List<String>,
    private val onError: FailureCallback?,
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        viewModel.handleCharactersLoadError(characterIds)
        onError?.invoke(e)
    }

}
