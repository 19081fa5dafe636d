/*
 * Links a widget id to a cid and its TomestoneWidgetConfig, defaulting to a fixed config.
 */
package app.dto

import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig

data class TomestoneWidgetRelationDto(
    var wid: String = "",
    var cid: String = "",
    var config: TomestoneWidgetConfig = TomestoneWidgetConfig("full", true, true)
)
