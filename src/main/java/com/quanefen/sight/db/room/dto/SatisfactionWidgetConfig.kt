/*
 * Widget display settings serialized with kotlinx.serialization. No field has a default, so every
 * key must be present when decoding.
 */
package com.quanefen.sight.db.room.dto

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionWidgetConfig(
    val displayNpcId: Int,
    val showCharacterName: String,
    val showFaceImage: Boolean,
    val showHomeWorld: Boolean,
)
