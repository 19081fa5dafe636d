/*
 * Holds one serializable satisfaction payload (character, optional NPC, totals, last update time)
 * and wraps it into a SatisfactionWidgetDto for a widget, with cid and npcId optional for callers.
 */
package com.quanefen.sight.dto.response

import app.dto.SatisfactionWidgetDto
import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionResponse (
    var character: Character,
    var npc: SatisfactionNpc?,
    var total: SatisfactionTotal,
    var lastUpdatedAt: Long,
)
{
    fun toDto (
        cid: String = "",
        npcId: Int = 0,
    ): SatisfactionWidgetDto
    {
        val dto = SatisfactionWidgetDto()
        dto.cid = cid
        dto.npcId = npcId
        // The widget keeps a reference to this response, not a copy, so later changes to its var
        // fields show through; warning and maintenance start blank.
        dto.data = this
        dto.warning = ""
        dto.maintenance = ""
        return dto
    }
}
