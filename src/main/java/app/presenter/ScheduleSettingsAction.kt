/*
 * Callback that hides the schedule loading state. If the schedule badge with the given id exists,
 * it also removes the schedule item and that badge id.
 */
package app.presenter

import app.addressbook.sync.AppDbUtils

class ScheduleSettingsAction(
    private val scheduleController: ScheduleController,
    private val badgeId: String
) : () -> Unit {

    override fun invoke() {
        scheduleController.view.hideLoading()
        val hasBadge = AppDbUtils.hasNotificationBadge("schedule", badgeId)
        if (hasBadge) {
            AppDbUtils.removeItemByKey("schedule")
            AppDbUtils.removeBadgeId("schedule", badgeId)
        }
    }
}
