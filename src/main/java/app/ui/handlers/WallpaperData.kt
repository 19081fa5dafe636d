/*
 * Holds one wallpaper choice: its background, whether it is unlocked, and its changeable selected
 * state.
 */
package app.ui.handlers

import app.key.HomeBackground

data class WallpaperData(
    var isSelected: Boolean,
    val unLocked: Boolean,
    val sightHomeBackground: HomeBackground,
) {

}
