/*
 * Saves a received schedule model to ScheduleStore, skipping null models and models without a
 * schedule.
 */
package app.presenter

import app.db.repo.ScheduleStore
import app.dto2.ScheduleModel

internal object CleanupHandler : (ScheduleModel?) -> Unit {
    override fun invoke(model: ScheduleModel?) {
        if (model == null) return
        if (model.schedule == null) return
        ScheduleStore.saveSchedule(model)
    }
}
