/*
 * Fills in the two counts on the blacklist summary screen and then closes its progress dialog. The
 * character count arrives as the lambda's argument. The account-ID count is the size of the
 * blacklist held by the shared AddressBookState singleton, which is created and loaded only when
 * missing.
 */
package app.ui.handlers

import android.widget.TextView
import param.AddressBookState
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.BlackListSummaryActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import kotlin.jvm.internal.Lambda

class BlackListCountUpdater(private val activity: BlackListSummaryActivity) : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(characterCount: Int) {
        BlackListSummaryActivity.DEFAULT_VALUE
        if (AddressBookState.instance == null) {
            AddressBookState.instance = AddressBookState()
        }
        val addressBookState = AddressBookState.instance!!
        // The blacklist is loaded only when absent, so later calls reuse it; if it is still null
        // after loading, the count shown is 0.
        if (addressBookState.blacklist == null) {
            addressBookState.loadBlacklist()
        }
        val accIdCount = addressBookState.blacklist?.size ?: 0

        val accIdEntry = activity.findViewById<TextView>(R.id.txt_list_accid_count)
        val characterEntry = activity.findViewById<TextView>(R.id.txt_list_character_count)

        accIdEntry.text = ResourceHelper.ResourceLookup.resolveString(activity, "format_data_list_number", listOf(NumberFormatter.formatInt(accIdCount)))
        characterEntry.text = ResourceHelper.ResourceLookup.resolveString(activity, "format_data_list_number", listOf(NumberFormatter.formatInt(characterCount)))
        // The progress dialog is dismissed only after both text views are set.
        activity.dismissProgressDialog()
    }
}
