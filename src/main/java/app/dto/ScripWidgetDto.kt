/*
 * Widget state for one cid: warning and maintenance text beside a ScripResponse, with every
 * default empty or zero so a no-argument instance can be built.
 */
package app.dto

import com.quanefen.sight.dto.response.Character
import com.quanefen.sight.dto.response.ScripResponse

data class ScripWidgetDto(
    var cid: String = "",
    var warning: String = "",
    var maintenance: String = "",
    var data: ScripResponse = ScripResponse(Character("", "", "", "", null), 0, listOf(), listOf()),
)
