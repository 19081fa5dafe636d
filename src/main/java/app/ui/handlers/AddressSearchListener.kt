/*
 * Forwards every edit and every submit of a SearchView query to the address book view model as the
 * search query. Returning false leaves the SearchView free to run its default action.
 */
package app.ui.handlers

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.AddressBookActivity

class AddressSearchListener(private val activity: AddressBookActivity) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String): Boolean {
        activity.viewModel.setSearchQuery(newText)
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        activity.viewModel.setSearchQuery(query)
        return false
    }
}
