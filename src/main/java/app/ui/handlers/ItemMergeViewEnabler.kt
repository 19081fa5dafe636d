/*
 * Ends a pending merge wait by closing the progress dialog and making the merge button tappable
 * again.
 */
package app.ui.handlers

import com.quanefen.sight.view.ItemMergeActivity

/**
 * Handler for enabling ItemMergeActivity views.
 */
class ItemMergeViewEnabler(private val activity: ItemMergeActivity) : () -> Unit {
    override fun invoke() {
        activity.dismissProgressDialog()
        activity.mergeButton?.setClickable(true)
    }
}
