package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity

/**
 * OK of the listing screen's dialogs while the character is playing (read only): 0 after picking
 * a retainer, 1 after picking a listing. Both go on to ask whether to end the game login.
 */
class ListingDialogAction(private val activity: ItemMarketListingActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0, 1 -> activity.showLoginKickConfirm()
        }
    }
}
