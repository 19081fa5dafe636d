/*
 * Widget state for one cid: warning and maintenance text beside a TomestoneResponse.
 */
package app.dto

import com.quanefen.sight.dto.response.Character
import com.quanefen.sight.dto.response.TomestoneResponse

/**
 * Each default is empty or zero, down to the nested Character, so no data is needed to construct
 * one.
 */
data class TomestoneWidgetDto(
    var cid: String = "",
    var warning: String = "",
    var maintenance: String = "",
    var data: TomestoneResponse = TomestoneResponse(
        Character("", "", "", "", null),
        0, 0, listOf()
    )
)
