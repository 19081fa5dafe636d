package unnamed

import com.quanefen.sight.view.MarketListingRetainerItemsActivity

/**
 * Posted when the retainer items screen resumes ([kind] 12): the tabs are tinted again for the
 * current tab, once their views are laid out.
 */
class RefreshTask(
    private val activity: MarketListingRetainerItemsActivity,
    private val kind: Int
) : Runnable {
    override fun run() {
        activity.selectTab(activity.currentTab)
    }
}
