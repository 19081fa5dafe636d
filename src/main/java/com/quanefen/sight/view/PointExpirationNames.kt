package com.quanefen.sight.view

import app.common.data.SightRepository
import app.request.PaymentProvider
import com.quanefen.sight.dto.response.WalletResponse

// The names the kupo nut expiry screen uses for the category numbers and the wallet request.

internal fun SightRepository.categoryById(name: String): Int = getCategoryId(name)

internal fun PaymentProvider.fetchWallet(onSuccess: (WalletResponse?) -> Unit, onFailure: (Exception) -> Unit) =
    getWallet(onSuccess, onFailure)
