/*
 * Dialog buttons of the item possession screen: action 0 dismisses the dialog and marks the screen
 * busy so the backend load goes on without it; any other value confirms the login dialog.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ItemPossessionActivity

internal class ItemPossessionDialogClickListener(
    private val activity: ItemPossessionActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val defaultValue = ItemPossessionActivity.DEFAULT_VALUE
                activity.isDialogVisible = false
                activity.isDialogLoading = true

            }
            else -> {
                ItemPossessionActivity.onLoginDialogConfirm(activity)
            }
        }
    }
}
