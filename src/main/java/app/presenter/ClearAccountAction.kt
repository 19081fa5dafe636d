/*
 * Ignores its Void? result, deletes one account's saved alarm settings, cancels that account's
 * alarms and refreshes the ScheduleController's view.
 */
package app.presenter

import app.alarm.AlarmUtil
import app.db.repo.AlarmRepository

class ClearAccountAction(val holder: ScheduleController, val accountId: String) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        AlarmRepository.deleteAlarmSettings(accountId)
        AlarmUtil.cancelAccount(holder.context, accountId)
        holder.view.refresh(true)
    }

}
