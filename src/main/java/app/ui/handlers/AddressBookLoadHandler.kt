/*
 * Handles the result of loading the address book: the result must be a List or the cast throws. It
 * then dismisses the progress dialog, opens the end drawer and refreshes the list.
 */
package app.ui.handlers

import com.quanefen.sight.view.AddressBookActivity

class AddressBookLoadHandler(
    private val activity: AddressBookActivity
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        value as List<*>
        activity.dismissProgressDialog()
        activity.setEndDrawerOpen(true)
        activity.refreshList()
        return Unit
    }
}
