/*
 * Tomestone widget relations tying a widget id to a character cid, added in bulk and found or
 * removed by either key.
 */
package app.db.dao

import app.dto.TomestoneWidgetRelationDto

interface TomestoneWidgetRelationDao {
    fun deleteByWid(wid: String)
    fun deleteByCid(cid: String)
    fun insertAll(vararg rels: TomestoneWidgetRelationDto)
    fun findByWid(wid: String?): TomestoneWidgetRelationDto?
    fun findByCid(cid: String): ArrayList<TomestoneWidgetRelationDto>
}
