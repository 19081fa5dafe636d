package app.ui.handlers

import app.market.category.ScheduleDayFragment
import com.quanefen.sight.view.ScheduleListActivity

/**
 * When the schedule day fragment reports ready, asks the presenter to load more; it does nothing
 * without a presenter.
 */
class ScheduleRefreshListener(private val activity: ScheduleListActivity) : ScheduleDayFragment.Callback {
    override fun onReady() {
        activity.presenter?.loadMore() ?: return
    }
}
