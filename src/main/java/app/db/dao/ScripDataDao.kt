/*
 * Each character's scrip widget data by cid, with warning and maintenance text updated in place.
 * getAll gives every stored ScripResponse.
 */
package app.db.dao

import app.dto.ScripWidgetDto
import com.quanefen.sight.dto.response.ScripResponse

interface ScripDataDao {
    fun deleteByCid(cid: String)
    fun getByCid(cid: String?): ScripWidgetDto?
    fun insertAll(vararg item: ScripWidgetDto)
    fun getAll(): ArrayList<ScripResponse>
    fun updateWarning(cid: String?, warning: String)
    fun updateMaintenance(cid: String?, maintenance: String)
}
