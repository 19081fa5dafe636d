package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.FellowshipRecruitingActivity

/**
 * The recruiting screen's refine dialog: [kind] 0 is the dialog's close button, 1 the screen's
 * button that opens the dialog.
 */
class FellowshipRefineDialogClickListener(private val activity: FellowshipRecruitingActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.refineDialog?.dismiss()
            else -> activity.refineDialog?.show()
        }
    }
}
