/*
 * Turns a SatisfactionWidgetDto into one row of t_satisfaction_datas for
 * SatisfactionDaoImpl.insertAll. EntityInsertionAdapter compiles the text from createQuery and
 * calls bind once for each entity before executing. The data field is stored as JSON text, in the
 * form SatisfactionDaoImpl decodes when reading.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.EntityInsertionAdapter
import app.dto.SatisfactionWidgetDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import androidx.sqlite.db.SupportSQLiteStatement
import com.quanefen.sight.dto.response.SatisfactionResponse

class SatisfactionInsertAdapter(private val dao: SatisfactionDaoImpl, database: RoomDatabase) :
    EntityInsertionAdapter<SatisfactionWidgetDto>(database) {
    /**
     * OR REPLACE makes a row that collides with an existing one on a unique constraint replace it
     * instead of failing the insert.
     */
    override fun createQuery(): String =
            "INSERT OR REPLACE INTO `t_satisfaction_datas` (`cid`,`npc_id`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?,?)"

    /**
     * Slots 1 to 5 follow the column list in createQuery; text fields that are null are bound as
     * SQL NULL.
     */
    override fun bind(statement: SupportSQLiteStatement,
            entity: SatisfactionWidgetDto) {
        val _tmpCid: String? = entity.cid
        if (_tmpCid == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, _tmpCid)
        }
        statement.bindLong(2, entity.npcId.toLong())
        val _tmpWarning: String? = entity.warning
        if (_tmpWarning == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _tmpWarning)
        }
        val _tmpMaintenance: String? = entity.maintenance
        if (_tmpMaintenance == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, _tmpMaintenance)
        }
        // Encode the response as JSON with the serializer registered for SatisfactionResponse
        val _tmp: String? = Json.encodeToString(serializer<SatisfactionResponse>(), entity.data)
        if (_tmp == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, _tmp)
        }
    }
}
