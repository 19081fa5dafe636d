/*
 * Applies a retainer venture response: it updates the shared retainer store and the view, inserts
 * a venture history row and logs an analytics event by payment type. A null response and a handled
 * one both end by zeroing the presenter's pending count and hiding progress.
 */
package app.presenter

import app.common.data.SightRepository
import app.db.SightDatabaseProvider
import app.dto.RetainerVentureHistoryDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RequestRetainerVentureResponse
import helpers.ListUtils
import app.util.AnalyticsEventLogger

class RetainerVentureHandler(private val owner: VentureRequestPresenter, private val characterId: String, private val jobId: Int, private val paymentType: Int) : (RequestRetainerVentureResponse?) -> Unit {
    override fun invoke(response: RequestRetainerVentureResponse?) {
        if (response == null) {
            owner.pendingCount = 0
            owner.view.hideProgress()
            return
        }
        val currentInfo = ListUtils.getRetainerStore()
        // Task and retainer are set only when the store already holds that retainer id. An unknown
        // id changes nothing in the store, but the view is still notified.
        val curr = currentInfo.retainersById[response.retainer.retainerId]
        curr?.requestedTask = response.requestedTask
        currentInfo.retainersById[response.retainer.retainerId]?.retainer = response.retainer
        owner.view.notifyRetainersChanged()
        val currentCharacterId = SightApplication.instance.getMyCharacterId()
        val db = SightDatabaseProvider.getInstance().getDatabase()
        val ventureHistoryDao = db.retainerVentureDao()
        val dto = RetainerVentureHistoryDto(characterId, currentCharacterId, response.retainer.classJob, jobId, System.currentTimeMillis())
        ventureHistoryDao.insert(dto)
        val payType = SightRepository.getCategoryId("PAYMENT_USE_TYPE_POINT")
        // Any paymentType other than the point category id is logged as a coin payment.
        if (paymentType == payType) {
            AnalyticsEventLogger.logEvent(SightApplication.instance.baseContext, "Point_Paid_Retainer_Venture", null)
        } else {
            AnalyticsEventLogger.logEvent(SightApplication.instance.baseContext, "Coin_Paid_Retainer_Venture", null)
        }
        owner.pendingCount = 0
        owner.view.hideProgress()
    }
}
