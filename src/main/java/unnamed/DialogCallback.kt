package unnamed

import android.view.KeyEvent
import android.view.View
import com.quanefen.sight.view.ReportConfirmActivity

/**
 * A confirm dialog's positive button; [kind] picks the action on [target]. 28: the report is
 * confirmed and sent. Built with no arguments it is the key listener the minute field gets after
 * its first key, which leaves every key to the field.
 */
class DialogCallback(private val target: Any, private val kind: Int) : View.OnClickListener, View.OnKeyListener {
    constructor() : this(Unit, -1)

    override fun onClick(v: View) {
        when (kind) {
            28 -> (target as ReportConfirmActivity).sendReport()
        }
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean = false
}
