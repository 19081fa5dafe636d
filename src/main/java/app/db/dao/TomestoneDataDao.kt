package app.db.dao

import app.dto.TomestoneWidgetDto
import com.quanefen.sight.dto.response.TomestoneResponse

/**
 * The tomestone widget data of each character in t_tomestone_datas, as ScripDataDao keeps scrips.
 */
interface TomestoneDataDao {
    fun deleteByCid(cid: String)
    fun getByCid(cid: String?): TomestoneWidgetDto?
    fun insertAll(vararg item: TomestoneWidgetDto)
    fun updateWarning(cid: String?, warning: String)
    fun updateMaintenance(cid: String?, maintenance: String)
    fun getAll(): ArrayList<TomestoneResponse>
}
