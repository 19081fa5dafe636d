package com.quanefen.sight.dto.response

/**
 * What the account has been charged in the current month.
 */
data class BillingAmountResponse(
    val charge: Long
)
