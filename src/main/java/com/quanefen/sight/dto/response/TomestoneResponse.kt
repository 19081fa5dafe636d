/*
 * Serializable tomestone response whose toDto wraps itself, with the character's cid, into a
 * widget DTO.
 */
package com.quanefen.sight.dto.response

import app.dto.TomestoneWidgetDto
import kotlinx.serialization.Serializable

@Serializable
data class TomestoneResponse(
    var character: Character,
    var expire: Long,
    var lastUpdatedAt: Long,
    var tomestoneList: List<TomestoneList>
) {
    fun toDto(): TomestoneWidgetDto =
        TomestoneWidgetDto().apply {
            // Throws NullPointerException when the character's cid is null.
            cid = this@TomestoneResponse.character.cid!!
            data = this@TomestoneResponse
            // Maintenance and warning are always set empty.
            maintenance = ""
            warning = ""
        }
}
