/*
 * Holds the sales notification settings read from JSON and converts them into a
 * MarketSalesNotificationDto. During that conversion it adds the current character id, taken from
 * the application instance.
 */
package com.quanefen.sight.dto.response

import com.quanefen.sight.SightApplication
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.dto.MarketSalesNotificationDto

data class SalesNotificationParam(
    @field:SerializedName("interval") var interval: String,
    @field:SerializedName("timeRange") var timeRange: String,
    @field:SerializedName("timeRangeValue") var timeRangeValue: List<Int>
) {
    /**
     * Copies the fields into a new DTO inside apply. The qualified this is needed because the DTO
     * has properties with the same names.
     */
    fun toMarketSalesNotificationDto(): MarketSalesNotificationDto {
        return MarketSalesNotificationDto().apply {
            // This needs SightApplication.instance to be set when the method is called.
            cid = SightApplication.instance.getMyCharacterId()
            interval = this@SalesNotificationParam.interval
            timeRange = this@SalesNotificationParam.timeRange
            // The selected time range values are sent as a JSON array string
            timeRangeValue = Json.encodeToString(this@SalesNotificationParam.timeRangeValue)
        }
    }
}
