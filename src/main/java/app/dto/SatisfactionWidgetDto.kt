/*
 * Pairs a widget's identifiers and warning and maintenance texts with a SatisfactionResponse, so
 * the no-argument constructor still yields a complete object.
 */
package app.dto

import com.quanefen.sight.dto.response.Character
import com.quanefen.sight.dto.response.SatisfactionResponse
import com.quanefen.sight.dto.response.SatisfactionTotal
import com.quanefen.sight.dto.response.SatisfactionWeekly

/**
 * The default data holds empty character strings, null optional parts and zero weekly totals.
 */
data class SatisfactionWidgetDto(
    var cid: String = "",
    var npcId: Int = 0,
    var warning: String = "",
    var maintenance: String = "",


    var data: SatisfactionResponse = SatisfactionResponse(
        Character("","","","",null),
        null,
        SatisfactionTotal(SatisfactionWeekly(0L,0L)),
        0L
    ),
)
