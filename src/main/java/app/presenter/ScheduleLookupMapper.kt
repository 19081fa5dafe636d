/*
 * Saves a loaded schedule model to the repository, skipping null models and models with no
 * schedule.
 */
package app.presenter

import app.db.repo.ScheduleRepository
import app.dto2.ScheduleModel

object ScheduleLookupMapper : (ScheduleModel?) -> Unit {
    override fun invoke(response: ScheduleModel?) {
        val model = response ?: return
        model.schedule ?: return
        ScheduleRepository.save(model)
    }
}
