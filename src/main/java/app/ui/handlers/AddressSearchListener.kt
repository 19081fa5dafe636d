package app.ui.handlers

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.AddressBookActivity

class AddressSearchListener(private val activity: AddressBookActivity) : SearchView.k_2 {

    /**
     * Both callbacks send their text to the same search query.
     */
    override fun a(newText: String) {
        activity.getViewModel().setSearchQuery(newText)
    }

    override fun b(query: String) {
        activity.getViewModel().setSearchQuery(query)
    }
}
