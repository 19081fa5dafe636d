/*
 * Dismiss listener that calls its owner's onDialogDismissed each time the dialog is dismissed.
 */
package app.presenter

import android.content.DialogInterface

internal class DismissHandler(
    private val owner: DialogOwner
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        owner.onDialogDismissed()
    }
}
