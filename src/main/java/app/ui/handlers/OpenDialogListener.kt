package app.ui.handlers

import android.app.AlertDialog
import android.view.View

/** Opens a prepared picker dialog (kind 1: the settings screen's language picker). */
class OpenDialogListener(
    private val dialog: AlertDialog?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (dialog?.isShowing == false) dialog.show()
    }
}
