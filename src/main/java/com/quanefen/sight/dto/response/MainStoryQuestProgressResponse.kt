package com.quanefen.sight.dto.response

import json.JsonName
import java.io.Serializable

/**
 * メインストーリーの進捗状況
 */
data class MainStoryQuestProgressResponse(
        @JsonName("mainQuestProgress")
        var mainQuestProgress: Int
) : Serializable
