/*
 * Loads a schedule by id behind a loading state. It then binds its member ids, the schedule and
 * its category onto the batch view, reading them back from the local repository.
 * ScheduleLookupMapper stores the fetched model.
 */
package app.presenter

import app.common.data.SightRepository
import app.db.repo.ScheduleRepository
import app.listener.BatchView
import app.request.RequestFactory

class ScheduleMemberPresenter(private val scheduleMemberListView: BatchView) {
    private fun tryAddSchedule(scheduleId: String): Boolean {
        val schedule = ScheduleRepository.findDetail(scheduleId) ?: return false
        val memberIds = schedule.characters.map { it.memberId }
        val categories = SightRepository.instance.scheduleCategories
        // The category is null when no id matches, and the schedule is still bound.
        val category = categories.firstOrNull { it.id == schedule.categoryId }
        scheduleMemberListView.bindSchedule(memberIds, schedule, category)
        return true
    }

    fun loadSchedule(sid: String) {
        scheduleMemberListView.showLoading()
        RequestFactory.getInstance().load(
            sid,
            ScheduleLookupMapper,
            { e ->
                if (!tryAddSchedule(sid)) {
                    // A retry is offered only when no stored copy exists.
                    scheduleMemberListView.showRetry(e, SearchCallback(this, sid))
                }
            },
            {
                tryAddSchedule(sid)
            },
            true
        )
    }
}
