/*
 * Handles a click on the category selection screen, and the action code fixed at construction
 * decides its effect.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class MarketPurchaseCategoryClickListener(
    private val activity: MarketPurchaseCategorySelectActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Action 0 hides the footer and cancels the dialog, and each step is skipped if that
            // view or dialog is null.
            0 -> {
                val initialValue = MarketPurchaseCategorySelectActivity.INITIAL_VALUE
                activity.footerLayout?.visibility = View.GONE
                activity.dialog?.cancel()
            }
            else -> {
                val initialValue = MarketPurchaseCategorySelectActivity.INITIAL_VALUE
                activity.isNameChangeDialogActive = false
                activity.isKeyboardVisible = false
                activity.searchQuery = ""
            }
        }
    }
}
