package handlers

import android.view.View
import com.quanefen.sight.view.AddressBookActivity

/**
 * The "update data" confirmation of the address book drawer: loads the address book from the
 * server again behind the progress dialog, then refreshes the online marks.
 */
class DataUpdateListener(private val activity: AddressBookActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showMessageRes(-1, true)
        val viewModel = activity.viewModel
        viewModel.loadAddressBook(
            onLoaded = {
                activity.dismissProgressDialog()
                viewModel.repository.fetchOnlineStatus({ viewModel.updateOnlineStatus(it) }, { })
            },
            onError = {
                activity.dismissProgressDialog()
                activity.showErrorMessage(it)
            },
            retry = false
        )
    }
}
