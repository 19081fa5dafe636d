/*
 * Copies the search text into owner.query on every edit and on submit. Returning false leaves
 * SearchView's default handling in place.
 */
package app.ui.handlers

import androidx.appcompat.widget.SearchView

class SearchQueryListener(
    private val owner: ItemStorageTabView
) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String): Boolean {
        owner.query = newText
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        owner.query = query
        return false
    }
}
