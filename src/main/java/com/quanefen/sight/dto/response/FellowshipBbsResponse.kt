/*
 * Gson-decoded list of BbsPost entries, kept together with the payload's updatedAt value.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.BbsPost
import java.io.Serializable

data class FellowshipBbsResponse(
  @SerializedName("updatedAt") var updatedAt: Long,
  @SerializedName("bbs") var bbs: List<BbsPost>
) : Serializable
