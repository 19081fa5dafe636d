/*
 * Handles loaded address book sections for the black list screen. It takes the BLACK_LIST sections
 * and fills the adapter. It shows a warning when the first section has no characters, or hides the
 * warning otherwise, and then dismisses the progress dialog.
 */
package app.ui.handlers

import app.data.AddressBookSectionData
import app.model.ListType
import com.quanefen.sight.view.BlackListActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.HashMap
import util001.framework.init.SharedConstants

class BlackListLoadCallback(val activity: BlackListActivity) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The cast is unchecked, so a non-map argument throws ClassCastException. A missing or
        // empty BLACK_LIST entry skips the whole body, including the progress dialog dismissal.
        val response = p1 as Map<ListType, List<AddressBookSectionData>>
        val list = response[ListType.BLACK_LIST]
        if (list != null && list.isNotEmpty()) {
            this.activity.blackListView?.addOnLayoutChangeListener(BlackListLayoutListener(this.activity))
            this.activity.blackListAdapter?.setItems(list)
            // This is true only when the first section exists with an empty, non-null character
            // list; null characters take the else branch and hide the warning.
            if (list.firstOrNull()?.characters?.isNotEmpty() == false) {
                val lodestone = this.activity.getString(R.string.LANG_lodestone)
                val detail = listOf(lodestone)
                val replacements = HashMap<String, List<String>>()
                val replacementWord = SharedConstants.BUTTON_ACTION
                // The BUTTON_ACTION placeholder in the Address_Black_Blank text is filled with the
                // localized lodestone string.
                replacements[replacementWord] = detail
                val detail1 = "Address_Black_Blank"
                val nextPage = null
                this.activity.showWarningWithDetails(detail1, replacements, nextPage)
            } else {
                this.activity.hideWarning()
            }

            // setItems is called a second time with the first section's characters, which may be
            // null.
            this.activity.blackListAdapter?.setItems(list.firstOrNull()?.characters)
            this.activity.dismissProgressDialog()
        }
    }
}
