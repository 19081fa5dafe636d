package unnamed

import android.view.View
import app.menu.ConfirmDialog

/** Button of a notice dialog: closes [dialog]; [kind] names the notice (12: delete not agreed). */
class DialogClickDispatcher(private val dialog: ConfirmDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
