/*
 * Carries a transaction ID, task number and push flag, defaulting to empty, zero and false.
 */
package com.quanefen.sight.dto.request

data class RetainerVentureRequest(
    var transactionId: String = "",
    var taskId: Int = 0,
    var pushStatus: Boolean = false
)
