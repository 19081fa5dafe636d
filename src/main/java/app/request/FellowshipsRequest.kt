package app.request

import com.quanefen.sight.SightApplication

/**
 * Passes the request map unchanged to the fellowship service.
 */
class FellowshipsRequest : suspend (Map<String, Any?>) -> Any? {
    override suspend operator fun invoke(data: Map<String, Any?>): Any? {
        return SightApplication.instance.fellowshipService.getFellowships(data)
    }
}
