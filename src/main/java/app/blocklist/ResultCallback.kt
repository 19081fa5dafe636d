/*
 * Stores a loaded character list as the view model's known characters, then forwards it. setValue
 * requires the main thread.
 */
package app.blocklist

import app.dto.AddressBookCharacterDto

class ResultCallback(
    private val viewModel: AddressBookViewModelBase,
    private val callback: ((List<AddressBookCharacterDto>) -> Unit)?,
) : (List<AddressBookCharacterDto>) -> Unit {

    override fun invoke(list: List<AddressBookCharacterDto>) {
        viewModel.knownCharacters.setValue(list)
        callback?.invoke(list)
    }

}
