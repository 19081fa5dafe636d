package app.request

import com.quanefen.sight.SightApplication

class TransactionLockRequest {

    /**
     * Only headers are sent, since this request carries no other parameters.
     */
    suspend operator fun invoke(headers: Map<String, String>): Any? {
        val service = SightApplication.instance.marketService
        return service.setTransactionLock(headers);
    }

}
