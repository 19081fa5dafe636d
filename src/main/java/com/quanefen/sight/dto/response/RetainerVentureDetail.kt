/*
 * Holds one retainer's JSON fields, mapped by Gson through the SerializedName keys, along with an
 * optional venture summary, and converts them into a RetainerData.RetainerProfile.
 */
package com.quanefen.sight.dto.response

import app.dto2.RetainerData
import com.google.gson.annotations.SerializedName

data class RetainerVentureDetail(
    @SerializedName("retainerId") var retainerId: String, // 雇员ID
    @SerializedName("retainerName") var retainerName: String, // 雇员名
    @SerializedName("createUnixTime") var createUnixTime: Long, // 创建时间戳
    @SerializedName("status") var status: Int, // 状态
    @SerializedName("isRenamed") var isRenamed: Boolean, // 是否被改名过
    @SerializedName("ventureSummary") var ventureSummary: VentureSummary?
) {
    /**
     * The arguments are positional, so the timestamp comes before status and ID, and the last two
     * are passed as null; ventureSummary is not carried over.
     */
    fun convertToRetainerDto(): RetainerData.RetainerProfile {
        return RetainerData.RetainerProfile(
            this.createUnixTime,
            this.status,
            this.retainerId,
            this.retainerName,
            this.isRenamed,
            null,
            null
        )
    }
}
