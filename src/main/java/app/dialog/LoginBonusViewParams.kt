/*
 * Holds mutable animation, display and count values for a login bonus view, together with the
 * view's interaction source.
 */
package app.dialog

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * Every numeric and offset field defaults to zero, the color to unspecified, and each instance
 * gets its own new MutableInteractionSource.
 */
data class LoginBonusViewParams(
    var plateOffset: Offset = Offset(0f, 0f),
    var addedCountAlpha: Float = 0f,
    var addedCountOffset: Offset = Offset(0f, 0f),
    var kupoNutsCountColor: Color = Color.Unspecified,
    var kupoNutsCountScale: Float = 0f,
    var kupoNutsCount: Int = 0,
    var kupoNutsCountMax: Int = 0,
    var kupoNutsCountAcquired: Int = 0,
    var interactionSource: InteractionSource = MutableInteractionSource()
)
