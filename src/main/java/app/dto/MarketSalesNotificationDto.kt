/*
 * Stores sales notification settings as plain strings and builds a SalesNotification from them on
 * demand.
 */
package app.dto

import com.quanefen.sight.dto.response.SalesNotification
import com.quanefen.sight.dto.response.SalesNotificationParam
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Each conversion decodes timeRangeValue again, so "[2,5]" becomes listOf(2, 5), while text that
 * is not a valid integer array makes decodeFromString throw.
 */
data class MarketSalesNotificationDto(
    var cid: String = "",
    var interval: String = "",
    var timeRange: String = "",
    var timeRangeValue: String = "",
) {
    // timeRangeValue holds a JSON array of integers; an empty string means no values
    fun toSalesNotification(): SalesNotification = SalesNotification(
        SalesNotificationParam(
            interval,
            timeRange,
            timeRangeValue.takeIf { it.isNotEmpty() }?.let { Json.decodeFromString<List<Int>>(it) } ?: emptyList()
        ),
    )

}
