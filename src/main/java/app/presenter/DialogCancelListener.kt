/*
 * Turns a DialogInterface cancel event into a call to CancelableDialog.onCancelled, and ignores
 * the DialogInterface argument.
 */
package app.presenter

import android.content.DialogInterface

internal class DialogCancelListener(private val dialog: CancelableDialog) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface?) {
        dialog.onCancelled()
    }
}
