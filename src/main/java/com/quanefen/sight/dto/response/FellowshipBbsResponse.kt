package com.quanefen.sight.dto.response

import da.b_2
import app.dto2.BbsPost
import java.io.Serializable

/**
 * Neither field has a default, so both updatedAt and bbs must be supplied.
 */
data class FellowshipBbsResponse(
  @b_2("updatedAt") var updatedAt: Long,
  @b_2("bbs") var bbs: List<BbsPost>
) : Serializable
