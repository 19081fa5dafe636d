/*
 * Relations tying a widget id (wid) to a character cid for satisfaction widgets. They are added in
 * bulk and found or removed by either key.
 */
package app.db.dao

import app.dto.SatisfactionWidgetRelationDto

interface SatisfactionWidgetDao {
    fun insertAll(vararg relations: SatisfactionWidgetRelationDto)
    fun deleteByWid(wid: String)
    fun deleteByCid(cid: String)
    fun getRelationByWid(wid: String?): SatisfactionWidgetRelationDto?
    fun getRelationsByCid(cid: String): ArrayList<SatisfactionWidgetRelationDto>
}
