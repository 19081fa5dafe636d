package app.dto2

import java.io.Serializable

/**
 * A page of the currency (coin and point) history; history is null when the server sends none.
 */
data class HistoryList(var history: List<HistoryEntry>?) : Serializable {
    /**
     * One change: the currency (typeName), the amount and when it happened.
     */
    data class HistoryEntry(
        val typeName: String,
        val amount: Long,
        val dateTime: Long
    ) : Serializable
}
