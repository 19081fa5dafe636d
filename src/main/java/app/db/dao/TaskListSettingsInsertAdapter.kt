/*
 * Binds a RetainerVentureTaskListSettingDto into one INSERT OR REPLACE row of
 * t_venture_task_list_settings for TaskListSettingsDaoImpl.insert, with EntityInsertionAdapter
 * calling bind before each execution.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.EntityInsertionAdapter
import app.dto.RetainerVentureTaskListSettingDto
import androidx.sqlite.db.SupportSQLiteStatement

class TaskListSettingsInsertAdapter(database: RoomDatabase) :
    EntityInsertionAdapter<RetainerVentureTaskListSettingDto>(database) {
    override fun createQuery(): String =
            "INSERT OR REPLACE INTO `t_venture_task_list_settings` (`cid`,`default_list`,`sort_order`,`show_unavailable`) VALUES (?,?,?,?)"

    /**
     * Slots 1 to 4 follow the column list in createQuery, and text fields that are null are bound
     * as SQL NULL.
     */
    override fun bind(statement: SupportSQLiteStatement,
            entity: RetainerVentureTaskListSettingDto) {
        val _tmpCid: String? = entity.cid
        if (_tmpCid == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, _tmpCid)
        }
        val _tmpDefaultList: String? = entity.defaultList
        if (_tmpDefaultList == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, _tmpDefaultList)
        }
        val _tmpSortOrder: String? = entity.sortOrder
        if (_tmpSortOrder == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _tmpSortOrder)
        }
        // The Boolean is stored as 1 or 0, the encoding that findByCid turns back into a Boolean
        // with a nonzero check.
        statement.bindLong(4, (if (entity.showUnavailable) 1 else 0).toLong())
    }
}
