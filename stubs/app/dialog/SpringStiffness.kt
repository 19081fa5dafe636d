// Stand-in for a constant of Compose's animation library: the served Compose (1.0.0) has no
// Spring.StiffnessMediumLow, which later versions add with this value.
package app.dialog

import androidx.compose.animation.core.Spring

val Spring.StiffnessMediumLow: Float get() = 400f
