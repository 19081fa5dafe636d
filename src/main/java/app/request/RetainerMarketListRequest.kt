/*
 * Fetches the retainer market list from the market service, passing the caller's parameters
 * through and returning the raw Retrofit response.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RetainerMarketListResponse
import retrofit2.Response

class RetainerMarketListRequest : suspend (Map<String, String>) -> Response<RetainerMarketListResponse> {

    override suspend fun invoke(params: Map<String, String>): Response<RetainerMarketListResponse> = SightApplication.instance.marketService.getRetainerMarketList(params)
}
