/*
 * On a save result, writes the market, world and time slots into the local database, then forwards
 * the result to an optional caller callback.
 */
package app.request

import app.db.SightDatabaseProvider
import com.quanefen.sight.dto.response.SalesNotificationParam

class SalesNotificationSaveCallback(
    private val marketId: String,
    private val worldId: String,
    private val timeSlots: List<Int>,
    private val callback: ((Void?) -> Unit)?
) : Function1<Void?, Unit> {
    override fun invoke(data: Void?) {
        // Store the saved setting locally before notifying the caller
        val dto =
            SalesNotificationParam(marketId, worldId, timeSlots)
                .toMarketSalesNotificationDto()
        // The row comes only from the constructor values; the incoming data argument is never
        // stored.
        SightDatabaseProvider.getInstance().getDatabase().marketSalesNotificationDao().insert(dto)
        callback?.invoke(data)
    }
}
