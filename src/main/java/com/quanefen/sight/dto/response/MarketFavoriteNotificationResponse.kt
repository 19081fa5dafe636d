package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * マーケットお気に入り通知のチェック時刻のリスト
 */
data class MarketFavoriteNotificationResponse(
        @SerializedName("marketItemCheckTimes")
        var marketItemCheckTimes: List<Int>
) : Serializable
