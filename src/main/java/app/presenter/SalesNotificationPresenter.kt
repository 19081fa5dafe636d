/*
 * Looks up the stored sales notification for the current character id and passes its param to the
 * settings view. If no row exists for that id, the view is left unchanged.
 */
package app.presenter

import app.db.SightDatabaseProvider
import app.listener.SalesNotificationView as SalesView
import com.quanefen.sight.SightApplication

class SalesNotificationPresenter(val settingsView: SalesView) {
    fun showSalesNotification() {
        val dataStore = SightDatabaseProvider.getInstance().getDatabase().marketSalesNotificationDao()
        val code = SightApplication.instance.getMyCharacterId()
        val dto = dataStore.findByCid(code)
        if (dto == null) return
        val response = dto.toSalesNotification()
        settingsView.setSalesNotificationParam(response.param)
    }
}
