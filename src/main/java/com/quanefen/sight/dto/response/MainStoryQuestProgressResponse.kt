package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * メインストーリーの進捗状況
 */
data class MainStoryQuestProgressResponse(
        @SerializedName("mainQuestProgress")
        var mainQuestProgress: Int
) : Serializable
