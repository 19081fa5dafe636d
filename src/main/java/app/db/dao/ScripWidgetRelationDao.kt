/*
 * Scrip widget relations tying a widget id to a character cid, found and removed by either key.
 */
package app.db.dao

import app.dto.ScripWidgetRelationDto

interface ScripWidgetRelationDao {
    fun deleteByWidgetId(wid: String)
    fun getByCid(cid: String): ArrayList<ScripWidgetRelationDto>
    fun getByWidgetId(wid: String?): ScripWidgetRelationDto?
    fun deleteByCid(cid: String)
    fun insertAll(vararg item: ScripWidgetRelationDto)
}
