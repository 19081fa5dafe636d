package app.dto2

import app.chatlog.PurchaseItem

/**
 * The purchase limits by age and when the server last changed them.
 */
data class BirthDatesResponse(val updatedAt: Long, val items: List<PurchaseItem>)
