package app.theme

import android.graphics.Color
import android.view.Window
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat

/**
 * Matches the status bar icons to the home style: a dark text colour means a light background, so
 * the icons turn dark; a light one keeps them light.
 */
object ThemeApplier {
    fun apply(window: Window, textColor: String) {
        // An unknown colour name leaves the status bar as it is.
        val color = runCatching { Color.parseColor(textColor) }.getOrNull() ?: return
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars =
            ColorUtils.calculateLuminance(color) < 0.5
    }
}
