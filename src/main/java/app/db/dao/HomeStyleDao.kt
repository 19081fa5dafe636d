/*
 * Declares the read, delete, full insert, per-column update and upsert operations on home style
 * settings rows, each keyed by a cid string.
 */
package app.db.dao

import app.dto.HomeStyleSettingDto

interface HomeStyleDao {
    fun findByCid(cid: String): HomeStyleSettingDto?
    fun deleteByCid(cid: String)
    fun insert(settings: HomeStyleSettingDto)
    fun updateMenuButtonColor(color: Int, cid: String)
    fun updateTotalPage(totalPage: Int, cid: String)
    fun updateWallpaperKey(cid: String, wallpaperNexKey: String)
    fun updateTextColor(cid: String, color: String)
    fun upsert(menuButtonColor: Int, cid: String)
}
