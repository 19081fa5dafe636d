package app.blocklist

import param.AddressBookState

/** The address book's shared state for the screens that show characters. */
class AddressBookViewModel : AddressBookViewModelBase() {

    /** Loads the stored blacklist into the shared address book state, then reports the outcome. */
    fun loadBlacklist(onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        try {
            val state = AddressBookState.instance ?: AddressBookState().also { AddressBookState.instance = it }
            state.loadBlacklist()
        } catch (e: Exception) {
            onError(e)
            return
        }
        onSuccess()
    }
}
