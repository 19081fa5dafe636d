package app.db.dao

import app.dto.HomeGridMenuDto

interface HomeGridMenuDao {
    fun deleteByCid(cid: String)
    fun getItemsByCid(cid: String): ArrayList<HomeGridMenuDto>
    fun removeById(page: Int, cid: String, id: String)
    fun insertAll(menuItems: ArrayList<HomeGridMenuDto>)
    fun getMaxPage(cid: String): Int?
    fun addItem(item: HomeGridMenuDto)
    /** Stores the item as it is, without moving the others. */
    fun insertItem(item: HomeGridMenuDto)
    fun deleteByPage(page: Int, cid: String)
    fun updatePageById(page: Int, id: String)
    fun clearTimezone(timezone: Int, cid: String)
    /** Stores a clock tile's zone (EorzeaTimeZone.optionName) as the zone's index. */
    fun updateItemOption(option: String, id: String)
    fun moveItem(pageIndex: Int, fromCardPosition: Int, toCardPosition: Int, sessionKey: String)
    /** Makes room for a new empty page at this number: later pages move up by one. */
    fun addPage(page: Int, cid: String)

    // The home editor names the removal so.
    fun deleteItem(page: Int, cid: String, id: String) = removeById(page, cid, id)
}
