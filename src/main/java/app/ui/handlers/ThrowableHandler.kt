/*
 * Shows a request failure on the address book fragment, passing profile callbacks built from that
 * fragment and the character the request was for.
 */
package app.ui.handlers

import app.dto.AddressBookCharacterDto

internal class ThrowableHandler(
    private val host: AddressBookBaseFragment,
    private val request: AddressBookCharacterDto,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        host.showError(
            throwable,
            ProfileCallbacks(host, request),
        )
    }
}
