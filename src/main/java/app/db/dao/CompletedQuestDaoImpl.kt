package app.db.dao

import android.database.Cursor
import app.dto.CompletedQuestDto
import dc.g0_2
import f4.d_2
import f4.m_2
import f4.q_2
import f4.s_2
import j4.f_2
import v4.m0_2

/**
 * Every query and delete here matches on cid only. Rows for other cids are never read or touched.
 */
class CompletedQuestDaoImpl(
    val __db: m_2,
) : CompletedQuestDao {
    val __insertAdapter: CompletedQuestInsertAdapter = CompletedQuestInsertAdapter(__db)

    val __deleteStatement: CompletedQuestDeleteStatement =
        CompletedQuestDeleteStatement(__db)

    override fun deleteByCid(cid: String): Unit {
        __db.b()
        val _stmt: f_2 = __deleteStatement.a()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, cid)
        __db.c()
        try {
            _stmt.executeUpdateDelete()
            __db.o()
        } finally {
            __db.j()
            // This runs on both paths, so the statement from a() is handed back to
            // __deleteStatement even when the delete throws.
            __deleteStatement.c(_stmt)
        }
    }

    override fun getCompletedQuests(cid: String): List<CompletedQuestDto> {
        val _sql: String = "SELECT * FROM t_completed_quests WHERE cid = ?"
        val _statement: q_2 = q_2.f(1, _sql)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        __db.b()
        val _cursor: Cursor = m0_2.f1(__db, _statement, false)
        try {
            val _cursorIndexOfCid: Int = g0_2.V("cid", _cursor)
            val _cursorIndexOfQuest: Int = g0_2.V("quest", _cursor)
            // The count is only a starting capacity. A cid with no rows gives an empty list, never
            // null.
            val _result: MutableList<CompletedQuestDto> = ArrayList<CompletedQuestDto>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: CompletedQuestDto
                _item = CompletedQuestDto()
                val _tmpCid: String
                _tmpCid = _cursor.getString(_cursorIndexOfCid)
                _item.cid = _tmpCid
                _item.quest = _cursor.getInt(_cursorIndexOfQuest)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * o() is reached only if e() writes every item without throwing. j() runs either way.
     */
    override fun insertAll(list: List<CompletedQuestDto>): Unit {
        __db.b()
        __db.c()
        try {
            __insertAdapter.e(list)
            __db.o()
        } finally {
            __db.j()
        }
    }

    class CompletedQuestDeleteStatement(
        database: m_2,
    ) : s_2(database) {
        override fun b(): String = "DELETE FROM t_completed_quests WHERE cid = ?"
    }

    class CompletedQuestInsertAdapter(
        database: m_2,
    ) : d_2(database, 1) {
        /**
         * A row that conflicts on a unique or primary key is overwritten rather than failing the
         * insert.
         */
        override fun b(): String =
            "INSERT OR REPLACE INTO `t_completed_quests` (`cid`,`quest`) VALUES (?,?)"

        override fun d(statement: f_2, value: Any) {
            val entry = value as CompletedQuestDto
            val _tmpCid: String? = entry.cid
            // A null cid is bound as SQL NULL here rather than rejected.
            if (_tmpCid == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, _tmpCid)
            }
            statement.bindLong(2, entry.quest.toLong())
        }
    }
}
