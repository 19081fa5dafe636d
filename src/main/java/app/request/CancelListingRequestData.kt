/*
 * Suspend function object that cancels a listing by passing the request map plus the stored
 * listing and item ids to the market service.
 */
package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/// 판매 취소
internal class CancelListingRequestData(
	private val listingId: String,
	private val itemId: String
) : suspend (Map<String, String>) -> Response<Void> {
	override suspend fun invoke(request: Map<String, String>): Response<Void> {
		return SightApplication.instance.marketService.cancelListing(request, listingId, itemId)
	}
}
