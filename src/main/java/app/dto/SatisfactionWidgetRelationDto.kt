/*
 * Links a wid and cid to a SatisfactionWidgetConfig, which defaults to one built from 0, "full"
 * and two true flags.
 */
package app.dto

import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig

data class SatisfactionWidgetRelationDto(
    var wid: String = "",
    var cid: String = "",

    var config: SatisfactionWidgetConfig = SatisfactionWidgetConfig(0,"full",true,true)
)
