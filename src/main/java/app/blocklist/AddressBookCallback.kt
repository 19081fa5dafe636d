/*
 * Wraps an optional address-book listener so that each delivered map first updates the view model
 * and only then reaches the listener.
 */
package app.blocklist

import app.data.AddressBookSectionData
import app.model.ListType

class AddressBookCallback(
    private val viewModel: AddressBookViewModelBase,
    private val callback: ((Map<ListType, List<AddressBookSectionData>>) -> Unit)?,
) : (Map<ListType, List<AddressBookSectionData>>) -> Unit {

    override fun invoke(map: Map<ListType, List<AddressBookSectionData>>) {
        viewModel.updateAddressBook(map)
        callback?.invoke(map)
    }

}
