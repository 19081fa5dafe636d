package app.request

import com.quanefen.sight.SightApplication
import java.io.Serializable

/**
 * Thin wrapper that passes params unchanged to getRetainerMarketList on each invoke.
 */
class RetainerMarketListRequest {

    suspend operator fun invoke(params: Map<String, Serializable>) = SightApplication.instance.marketService.getRetainerMarketList(params)
}
