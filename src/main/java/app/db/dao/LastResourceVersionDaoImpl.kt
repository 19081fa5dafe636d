package app.db.dao

import android.database.Cursor
import app.dto.LastReferencedResourceVersionDto

public class LastResourceVersionDaoImpl(
  __db: f4.m_2,
) : LastResourceVersionDao {
    val __db: f4.m_2

    val __insertionAdapterOfLastReferencedVersionDto: LastResourceVersionInsertionAdapter

    val __preparedStmtOfDeleteByCid: f4.s_2
    init {
        this.__db = __db
        this.__insertionAdapterOfLastReferencedVersionDto = LastResourceVersionInsertionAdapter(__db)
        this.__preparedStmtOfDeleteByCid = object : f4.s_2(__db) {
            public override fun b(): String {
                val _query: String = "DELETE FROM t_last_referenced_resource_version WHERE cid = ?"
                return _query
            }
        }
    }

    public override fun findByCid(cid: String): LastReferencedResourceVersionDto? {
        // LIMIT 1 returns at most one row even if several share a cid; without ORDER BY, which row
        // that is is not fixed.
        val _sql: String =
                "SELECT * FROM t_last_referenced_resource_version WHERE cid = ? LIMIT 1"
        val _statement: f4.q_2 = f4.q_2.f(1, _sql)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        __db.b()
        val _cursor: Cursor = v4.m0_2.f1(__db, _statement, false)
        try {
            val _cursorIndexOfCid: Int = dc.g0_2.V("cid", _cursor)
            val _cursorIndexOfVersion: Int = dc.g0_2.V("version", _cursor)
            // cid and version are read with !!, so NULL in either column throws
            // NullPointerException rather than returning null.
            val _result: LastReferencedResourceVersionDto?
            if (_cursor.moveToFirst()) {
                _result = LastReferencedResourceVersionDto()
                val _tmpCid: String?
                if (_cursor.isNull(_cursorIndexOfCid)) {
                    _tmpCid = null
                } else {
                    _tmpCid = _cursor.getString(_cursorIndexOfCid)
                }
                _result.cid = _tmpCid!!
                val _tmpVersion: String?
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null
                } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion)
                }
                _result.version = _tmpVersion!!
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * The adapter uses INSERT OR REPLACE, so a conflicting row is overwritten rather than raising
     * an error.
     */
    public override fun insert(lastReferencedVersionDto: LastReferencedResourceVersionDto) {
        __db.b()
        __db.c()
        try {
            __insertionAdapterOfLastReferencedVersionDto.f(lastReferencedVersionDto)
            __db.o()
        } finally {
            __db.j()
        }
    }

    /**
     * Deleting a cid that has no row changes no rows.
     */
    public override fun deleteByCid(cid: String) {
        __db.b()
        val _stmt: j4.f_2 = __preparedStmtOfDeleteByCid.a()
        _stmt.bindString(1, cid)
        __db.c()
        try {
            _stmt.executeUpdateDelete()
            __db.o()
        } finally {
            __db.j()
            __preparedStmtOfDeleteByCid.c(_stmt)
        }
    }
}
