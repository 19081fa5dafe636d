package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity

/**
 * Dialog buttons of the market listing screen. 0: the world is not the character's, so the
 * app goes back Home (ItemMarketListingClickListener). 1: the favourite dialog closed; what was
 * entered is dropped (the action stays for the answer's toast). The dismiss
 * listener runs after the submit button's, so a submitted favourite is already on its way.
 */
class ItemMarketDialogAction(private val activity: ItemMarketListingActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            ItemMarketListingClickListener(activity, 0).onClick(v)
        } else {
            activity.favoriteEditing = false
            activity.favoriteSaving = false
            activity.favoriteText = ""
        }
    }
}
