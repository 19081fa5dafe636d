/*
 * Holds three serializable display settings, the same fields as ScripWidgetConfig without
 * displayScrip.
 */
package com.quanefen.sight.db.room.dto

import kotlinx.serialization.Serializable

@Serializable
data class TomestoneWidgetConfig(
    val showCharacterName: String,
    val showFaceImage: Boolean,
    val showHomeWorld: Boolean,
)
