package callback

import android.content.Intent
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import util001.framework.init.SharedConstants

/**
 * What the retainer items screen does with a screen's result ([kind] 13): after the listing
 * settings stored a listing, the selection is cleared and the retainer's items are read again.
 */
class ActivityCallback(
    private val activity: MarketListingRetainerItemsActivity,
    private val kind: Int
) : BaseDrawerActivity.IntentCallback {
    override fun onResult(intent: Intent?) {
        val data = intent ?: return
        if (data.getStringExtra(SharedConstants.ACTIVITY_NAME) != "MarketListingSettingsActivity") return
        if (data.getStringExtra("LISTED_ITEM_ID").isNullOrEmpty()) return
        activity.clearSelection()
        activity.reloadItems()
    }
}
