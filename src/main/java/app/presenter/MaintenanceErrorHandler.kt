/*
 * Error callback for the world-status load. It reads a maintenance end value from a
 * game-maintenance ApiException and reloads account info. It then writes that value and a
 * timestamp into the shared AddressBookState before telling the view the status is loaded.
 */
package app.presenter

import param.AddressBookState
import app.addressbook.sync.AppDbUtils
import app.db.repo.AppServiceLocator
import com.quanefen.sight.dto.common.ApiException

class MaintenanceErrorHandler(private val owner: Analytics) : (Exception) -> Unit {
    public override fun invoke(dto: Exception) {
        val dto2 = dto as? ApiException
        // Stays -1 unless the error is an ApiException named SERVER_ERROR_GAME_MAINTENANCE, so
        // every other failure stores -1 in ageField.
        var maintenanceEndTime = -1
        if (dto2 != null) {
            val body = dto2.error
            if (body != null && body.name == "SERVER_ERROR_GAME_MAINTENANCE") {
                maintenanceEndTime = body.value
                // The time and maintenance end are saved only if an account was already held,
                // because this check runs before accountInfo is reloaded below.
                if (owner.accountInfo != null) {
                    AppDbUtils.saveTimestamp(java.util.Calendar.getInstance().getTimeInMillis(), "character_world")
                    AppServiceLocator.saveMaintenanceEnd(body.value)
                }
            }
        }
        owner.accountInfo = AppServiceLocator.loadAccountInfo()
        var timestamp = AppDbUtils.readTimestamp("character_world")
        // A missing or non-positive stored time falls back to the current time.
        if (timestamp <= 0) {
            timestamp = java.util.Calendar.getInstance().getTimeInMillis()
        }
        if (AddressBookState.instance == null) {
            AddressBookState.instance = AddressBookState()
        }
        AddressBookState.instance!!.ageField.set(maintenanceEndTime)
        if (AddressBookState.instance == null) {
            AddressBookState.instance = AddressBookState()
        }
        AddressBookState.instance!!.timestampField.set(timestamp)
        owner.view.onWorldStatusLoaded()
    }
}
