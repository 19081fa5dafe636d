package app.presenter

import app.dto2.ScheduleList

// The callbacks SchedulePresenter hands to its schedule requests. The "Room" ones serve a chat
// room's schedule list, whose rows from the cursor on are replaced by the response.

/** The first load of the user's schedules: saved, reminders reconciled and shown. */
internal typealias StartSuccess = ResultForwarder

/** The first load of a room's schedules. */
class StartRoomSuccess(private val presenter: SchedulePresenter) : (ScheduleList?) -> Unit {
    override fun invoke(response: ScheduleList?) = replaceRoomSchedules(presenter, response)
}

/** The first load ended, with or without a result. */
typealias StartComplete = ScheduleHideLoadingAction

typealias StartRoomComplete = ScheduleHideLoadingAction

/** Retry of a failed page of older schedules. */
class LoadMoreRetry(private val presenter: SchedulePresenter) : () -> Unit {
    override fun invoke() = presenter.loadMore()
}

class RoomLoadMoreRetry(private val presenter: SchedulePresenter) : () -> Unit {
    override fun invoke() = presenter.loadMore()
}

internal typealias SyncSuccess = ResultForwarder

class SyncRoomSuccess(private val presenter: SchedulePresenter) : (ScheduleList?) -> Unit {
    override fun invoke(response: ScheduleList?) {
        replaceRoomSchedules(presenter, response)
        presenter.scheduleListView.setRefreshState(2)
    }
}

typealias SyncError = ExceptionCallback

typealias SyncRoomError = ExceptionCallback

/** A sync ended: the next one may run, and one asked for meanwhile runs now. */
class SyncComplete(private val presenter: SchedulePresenter) : () -> Unit {
    override fun invoke() = finishSync(presenter)
}

class SyncRoomComplete(private val presenter: SchedulePresenter) : () -> Unit {
    override fun invoke() = finishSync(presenter)
}

private fun replaceRoomSchedules(presenter: SchedulePresenter, response: ScheduleList?) {
    SchedulePresenter.replaceSchedules(presenter, response)
    response?.let { presenter.syncTime = it.responseTime }
    presenter.cacheSchedules(response, null)
}

private fun finishSync(presenter: SchedulePresenter) {
    presenter.loading = false
    if (presenter.pendingReload) {
        presenter.sync()
    }
}
