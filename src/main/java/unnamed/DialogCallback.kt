package unnamed

import android.view.View
import com.quanefen.sight.view.ReportConfirmActivity

/**
 * A confirm dialog's positive button; [kind] picks the action on [target]. 28: the report is
 * confirmed and sent.
 */
class DialogCallback(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            28 -> (target as ReportConfirmActivity).sendReport()
        }
    }
}
