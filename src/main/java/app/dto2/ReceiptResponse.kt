package app.dto2

import com.quanefen.sight.dto.response.MoogleCoins

/**
 * The server's answer to a store receipt: the coins now held and the coins this purchase gave.
 */
data class ReceiptResponse(val response: Response) {
    data class Response(val balance: MoogleCoins, val purchased: MoogleCoins)
}
