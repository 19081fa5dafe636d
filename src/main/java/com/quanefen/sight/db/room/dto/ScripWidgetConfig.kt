/*
 * Holds four display settings in a data class that kotlinx.serialization can encode and decode.
 */
package com.quanefen.sight.db.room.dto

import kotlinx.serialization.Serializable

@Serializable
data class ScripWidgetConfig(
    val displayScrip: String,
    val showCharacterName: String,
    val showFaceImage: Boolean,
    val showHomeWorld: Boolean,
)
