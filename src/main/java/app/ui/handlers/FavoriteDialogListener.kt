package app.ui.handlers

import android.widget.CompoundButton
import com.quanefen.sight.view.ItemMarketListingActivity

/**
 * The switches of the favourite dialog: 1 is HQ only, 0 the price notification.
 */
class FavoriteDialogListener(private val activity: ItemMarketListingActivity, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (kind == 1) {
            activity.favoriteEditing = isChecked
        } else {
            activity.favoriteSaving = isChecked
        }
    }
}

typealias FavoriteDialogCallback = FavoriteDialogListener
