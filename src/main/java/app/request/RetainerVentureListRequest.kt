package app.request

import com.quanefen.sight.SightApplication

/**
 * Request wrapper for retainer venture list endpoint.
 */
class RetainerVentureListRequest(
    /** Key passed through to the service call */
    private val requestKey: String
) {
    /**
     * Perform venture list request and return the service result.
     */
    suspend fun fetch(
        requestMap: Map<*, *>
    ) = SightApplication.instance.itemService.getRetainerVentureList(requestMap, requestKey)
}
