package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ScheduleMemberSelectActivity

/** What closing a message dialog does; [kind] 2: the schedule share error on the member selection. */
class DialogActionHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The screen stays open with the selection the user must change; the footer shows it again.
        (target as ScheduleMemberSelectActivity).updateFooter()
    }
}
