/*
 * Satisfaction widget data per character and NPC id, stored as SatisfactionWidgetDto. Warning and
 * maintenance text can be updated for a whole character or for a single NPC, and the data payload
 * per NPC. getAllResponses returns the stored data as SatisfactionResponse objects.
 */
package app.db.dao

import app.dto.SatisfactionWidgetDto
import com.quanefen.sight.dto.response.SatisfactionResponse

interface SatisfactionDao {
    fun insertAll(vararg items: SatisfactionWidgetDto)
    fun deleteByCid(cid: String)
    fun deleteByCidAndNpc(npcId: Int, cid: String)
    fun updateWarning(cid: String?, warning: String)
    fun updateMaintenance(cid: String?, maintenance: String)
    fun updateWarningFor(npcId: Int, cid: String, warning: String)
    fun updateMaintenanceFor(npcId: Int, cid: String, maintenance: String)
    fun updateData(npcId: Int, cid: String, data: String)
    fun updateDataWithCid(npcId: Int, cid: String, data: String)
    fun getAllResponses(): ArrayList<SatisfactionResponse>
    fun findByCidAndNpc(npcId: Int, cid: String): SatisfactionWidgetDto?
}
