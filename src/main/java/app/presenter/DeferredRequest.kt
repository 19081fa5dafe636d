/*
 * Wraps a pending sell-or-delete request as an ActionCallback. Positive and neutral choices both
 * send the same stored arguments to sellOrDeleteItem. Negative does nothing, so the request is
 * dropped.
 */
package app.presenter

import animation.ActionCallback
import app.dto2.ItemListDto

internal class DeferredRequest(
        private val client: ItemMover,
        private val zoneId: String,
        private val requestKey: String,
        private val hostName: String,
        private val config: ItemListDto.ItemEntry,
        private val limit: Int,
        private val availabilityCallback: ItemListDto.Inventory
) : ActionCallback {
    override fun onPositive() {
        client.sellOrDeleteItem(zoneId, requestKey, hostName, config, limit, availabilityCallback)
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
        client.sellOrDeleteItem(zoneId, requestKey, hostName, config, limit, availabilityCallback)
    }
}
