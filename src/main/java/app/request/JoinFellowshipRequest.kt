package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FellowshipRequest

class JoinFellowshipRequest(
    val fellowshipId: String
) : suspend (Map<String, Any?>) -> Any? {
    /**
     * The fellowship id goes inside a Join body, not in the request map.
     */
    override suspend fun invoke(data: Map<String, Any?>): Any? {
        return SightApplication.instance.fellowshipService.join(
            data,
            FellowshipRequest.Join(fellowshipId)
        )
    }
}
