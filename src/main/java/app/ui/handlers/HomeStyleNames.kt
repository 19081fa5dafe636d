package app.ui.handlers

import app.db.dao.HomeStyleDao
import app.dto.HomeStyleSettingDto

/** The default row of a character (see createDefault). */
fun HomeStyleSettingDto.HomeStyleSettingDtoFactory.create(cid: String): HomeStyleSettingDto = createDefault(cid)

/** The user's chosen home background: the wallpaper key of the row. */
var HomeStyleSettingDto.customBackground: Int
    get() = wallpaperNexKey
    set(value) {
        wallpaperNexKey = value
    }

/** Stores the menu button style ("blue" or "black") in the character's existing row. */
fun HomeStyleDao.updateStyle(cid: String, style: String) {
    val current = findByCid(cid) ?: return
    insert(current.copy(menuButtonColor = style))
}
