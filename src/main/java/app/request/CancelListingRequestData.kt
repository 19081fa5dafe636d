package app.request

import com.quanefen.sight.SightApplication

/// 판매 취소
internal class CancelListingRequestData(
	private val listingId: String,
	private val itemId: String
) {
	/**
	 * The request map is passed through unchanged, and the service result is returned.
	 */
	suspend operator fun invoke(request: Map<String, String>): Any? {
		return SightApplication.instance.marketService.cancelListing(request, listingId, itemId)
	}
}
