/*
 * On click, sets the number picker to the activity's selected id, then shows the picker dialog.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.FellowshipRecruitingActivity

class ResetPickerClickListener(
    val activity: FellowshipRecruitingActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.numberPicker?.value = activity.selectedActivityId
        activity.pickerDialog?.show()
    }
}
