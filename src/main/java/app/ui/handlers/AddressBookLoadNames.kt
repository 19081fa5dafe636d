package app.ui.handlers

import com.quanefen.sight.view.AddressBookActivity

// The address book's lists drawn again from what is stored (AddressBookLoadHandler, after a load).
fun AddressBookActivity.refreshList() {
    viewModel.repository.sectionMap()?.let { viewModel.updateSections(it) }
}
