/*
 * Takes no constructor state and asks the market service to set a transaction lock, using only the
 * supplied headers and returning its transaction response.
 */
package app.request

import app.dto2.TransactionResponse
import com.quanefen.sight.SightApplication
import retrofit2.Response

class TransactionLockRequest : suspend (Map<String, String>) -> Response<TransactionResponse> {

    override suspend fun invoke(headers: Map<String, String>): Response<TransactionResponse> {
        val service = SightApplication.instance.marketService
        return service.setTransactionLock(headers);
    }

}
