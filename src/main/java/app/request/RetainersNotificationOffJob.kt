package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

/**
 * 모든 용병 알림 Off
 */
suspend fun retainersNotificationOffJob(params: Map<String, String>, sessionId: String): Any? =
    SightApplication.instance.marketService.setAllRetainersMarketSalesNotificationOff(
        params,
        sessionId,
        MarketRequest.MarketRetainersSalesNotification(emptyList())
    )
