package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

/**
 * Scrip holdings of one character for the scrip widget: crafters' and gatherers' scrips.
 */
@Serializable
data class ScripResponse(
    var character: Character,
    var lastUpdatedAt: Long,
    var crafterScripList: List<ScripList>,
    var gathererScripList: List<ScripList>
)
