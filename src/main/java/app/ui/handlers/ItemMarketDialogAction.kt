package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity

/**
 * Dialog buttons of the market listing screen. 0: the world is not the character's, so the
 * screen closes. 1: the favourite dialog closed; the entered values stay until the favourite is
 * saved (onFavoriteUpdated resets them), because the dialog closes before its submit runs.
 */
class ItemMarketDialogAction(private val activity: ItemMarketListingActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            activity.closeScreen()
        }
    }
}
