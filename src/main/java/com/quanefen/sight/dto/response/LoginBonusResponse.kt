package com.quanefen.sight.dto.response

import json.JsonName
import java.io.Serializable

/**
 * ログインボーナス情報のDTO
 */
data class LoginBonusResponse(

        @JsonName("kupoNuts")
        var kupoNuts: List<KupoNutsResponse>,

        // 受け取ったクポのナッツの数
        @JsonName("receivedKupoNutsNum")
        var receivedKupoNutsNum: Int,

        // 貯められるクポのナッツの限界数
        @JsonName("maxKupoNutsNum")
        var maxKupoNutsNum: Int,

        // 更新前のクポのナッツの数
        @JsonName("beforeKupoNutsCount")
        var beforeKupoNutsCount: Int

) : Serializable
