/*
 * Hides the schedule view's progress, then clears this schedule's notification badge and the
 * schedule item key, but only when that badge exists.
 */
package app.presenter

import app.addressbook.sync.AppDbUtils

private class ScheduleCacheUpdater(private val cacheOwner: SchedulePresenter, private val scheduleId: String) : () -> Unit {
    override fun invoke() {
        cacheOwner.scheduleView.hideProgress()
        if (AppDbUtils.hasNotificationBadge("schedule", scheduleId)) {
            AppDbUtils.removeItemByKey("schedule"); AppDbUtils.removeBadgeId("schedule", scheduleId)
        }
    }
}
