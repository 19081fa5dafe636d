package com.quanefen.sight.dto.response

import json.JsonName
import java.io.Serializable

/**
 * マーケットお気に入り通知のチェック時刻のリスト
 */
data class MarketFavoriteNotificationResponse(
        @JsonName("marketItemCheckTimes")
        var marketItemCheckTimes: List<Int>
) : Serializable
