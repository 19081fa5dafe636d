/*
 * Links a widget id to a cid and its ScripWidgetConfig, defaulting to a fixed config.
 */
package app.dto

import com.quanefen.sight.db.room.dto.ScripWidgetConfig

data class ScripWidgetRelationDto(
    var wid: String = "",
    var cid: String = "",
    var config: ScripWidgetConfig = ScripWidgetConfig("all", "full", true, true)
)
