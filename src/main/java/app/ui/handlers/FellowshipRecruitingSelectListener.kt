/*
 * Reacts to a choice in the sort setting list by closing the dialog and storing the chosen setting
 * on the activity. It then refreshes the sort icons to match and reruns the recruitment search.
 */
package app.ui.handlers

import android.app.AlertDialog
import app.ui.adapter.SettingListAdapter
import com.quanefen.sight.view.FellowshipRecruitingActivity

/**
 * Closes the dialog and applies the selected setting to the activity.
 */
class FellowshipRecruitingSelectListener(
    private val dialog: AlertDialog,
    private val activity: FellowshipRecruitingActivity
) : SettingListAdapter.Listener {

    override fun onSettingSelected(item: SettingListAdapter.Setting) {
        dialog.dismiss()
        activity.selectedSortOption = item
        activity.updateSortIcons()
        activity.searchRecruitments()
    }
}
