package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * ログインボーナス情報のDTO
 */
data class LoginBonusResponse(

        @SerializedName("kupoNuts")
        var kupoNuts: List<KupoNutsResponse>,

        // 受け取ったクポのナッツの数
        @SerializedName("receivedKupoNutsNum")
        var receivedKupoNutsNum: Int,

        // 貯められるクポのナッツの限界数
        @SerializedName("maxKupoNutsNum")
        var maxKupoNutsNum: Int,

        // 更新前のクポのナッツの数
        @SerializedName("beforeKupoNutsCount")
        var beforeKupoNutsCount: Int

) : Serializable
