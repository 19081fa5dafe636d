/*
 * Reads and writes the t_home_style_settings table through Room, with every operation keyed by
 * cid. The fixed write statements are compiled once into SharedSQLiteStatement fields in init and
 * are borrowed and returned on each call with acquire and release. Reads build a pooled
 * RoomSQLiteQuery on each call and map the first cursor row into a HomeStyleSettingDto. Full-row
 * inserts go through HomeStyleInsertionAdapter. upsert combines exists with either
 * updateMenuButtonColor or insertSettings inside one enclosing transaction. Every method runs
 * synchronously on the calling thread.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil
import androidx.room.util.CursorUtil

import android.database.Cursor
import app.dto.HomeStyleSettingDto

/**
 * Each write binds its arguments, then runs between __db.beginTransaction() and __db.endTransaction(). __db.setTransactionSuccessful() is called only
 * after the statement returns; a throw skips setTransactionSuccessful() but still reaches endTransaction() and hands the statement
 * back.
 */
public class HomeStyleDaoImpl(
  __db: RoomDatabase,
) : HomeStyleDao {
    /**
     * Database on which every statement is compiled and every transaction below is begun and
     * ended.
     */
    val __db: RoomDatabase

    /**
     * Writes all five columns of a settings row and replaces a conflicting row; only insert uses
     * it.
     */
    val __insertionAdapterOfHomeStyleSettingDto: HomeStyleInsertionAdapter

    val __preparedStmtOfDeleteByCid: SharedSQLiteStatement

    val __preparedStmtOfUpdateTotalPage: SharedSQLiteStatement

    val __preparedStmtOfUpdateWallpaperKey: SharedSQLiteStatement

    val __preparedStmtOfUpdateTextColor: SharedSQLiteStatement

    val __preparedStmtOfUpdateMenuButtonColor: SharedSQLiteStatement

    /**
     * Unlike the adapter, this statement fills only cid and menu_button_color. When it replaces a
     * conflicting row, the other columns are not carried over and take their table defaults.
     */
    val __preparedStmtOfInsert: SharedSQLiteStatement
    init {
        this.__db = __db
        this.__insertionAdapterOfHomeStyleSettingDto = HomeStyleInsertionAdapter(__db)
        // A SharedSQLiteStatement compiles its SQL once and hands the same statement to each
        // acquire() until it is released. An acquire made while that statement is held gets a
        // newly compiled one.
        this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM t_home_style_settings WHERE cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfUpdateTotalPage = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "UPDATE t_home_style_settings SET total_page = ? WHERE cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfUpdateWallpaperKey = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "UPDATE t_home_style_settings SET wallpaper_nex_key = ? WHERE cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfUpdateTextColor = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "UPDATE t_home_style_settings SET text_color = ? WHERE cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfUpdateMenuButtonColor = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "UPDATE t_home_style_settings SET menu_button_color = ? WHERE cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfInsert = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "INSERT OR REPLACE INTO t_home_style_settings (cid, menu_button_color) VALUES (?, ?)"
                return _query
            }
        }
    }

    /**
     * Deleting a cid that has no row changes nothing and raises no error, because the affected-row
     * count from executeUpdateDelete is discarded.
     */
    public override fun deleteByCid(cid: String) {
        // This is Room's guard against running this blocking call from within a suspending
        // transaction's coroutine context; it throws instead of running.
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCid.acquire()
        _stmt.bindString(1, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            // The release sits in finally after endTransaction so the shared statement is freed
            // even after a throw; otherwise later acquires would compile fresh statements.
            __preparedStmtOfDeleteByCid.release(_stmt)
        }
    }

    /**
     * Runs SELECT * for the cid and maps only the first row. It returns null when nothing matches,
     * and any further rows are ignored because the query has no LIMIT.
     */
    public override fun findByCid(cid: String): HomeStyleSettingDto? {
        val _sql: String = "SELECT * FROM t_home_style_settings WHERE cid = ?"
        // Borrows a pooled query object sized for one bound argument; the finally block returns it
        // to the pool.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            // Column indexes are looked up by name, so the table's column order does not matter. A
            // missing column throws before any row is read.
            val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfTotalPage: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "total_page")
            val _cursorIndexOfTextColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "text_color")
            val _cursorIndexOfMenuButtonColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_button_color")
            val _cursorIndexOfWallpaperNexKey: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper_nex_key")
            val _result: HomeStyleSettingDto?
            if (_cursor.moveToFirst()) {
                _result = HomeStyleSettingDto()
                val _tmpCid: String?
                if (_cursor.isNull(_cursorIndexOfCid)) {
                    _tmpCid = null
                } else {
                    _tmpCid = _cursor.getString(_cursorIndexOfCid)
                }
                // cid, text_color and menu_button_color are read as nullable strings and then
                // forced with !!, so a NULL in any of them throws NullPointerException instead of
                // yielding a partly filled DTO.
                _result.cid = _tmpCid!!
                _result.totalPage = _cursor.getInt(_cursorIndexOfTotalPage)
                val _tmpTextColor: String?
                if (_cursor.isNull(_cursorIndexOfTextColor)) {
                    _tmpTextColor = null
                } else {
                    _tmpTextColor = _cursor.getString(_cursorIndexOfTextColor)
                }
                _result.textColor = _tmpTextColor!!
                val _tmpMenuButtonColor: String?
                if (_cursor.isNull(_cursorIndexOfMenuButtonColor)) {
                    _tmpMenuButtonColor = null
                } else {
                    _tmpMenuButtonColor = _cursor.getString(_cursorIndexOfMenuButtonColor)
                }
                // menu_button_color is read as text, so an integer written by
                // updateMenuButtonColor, for example 16777215, comes back as the string
                // "16777215".
                _result.menuButtonColor = _tmpMenuButtonColor!!
                _result.wallpaperNexKey = _cursor.getInt(_cursorIndexOfWallpaperNexKey)
            } else {
                _result = null
            }
            return _result
        } finally {
            // The cursor and the pooled query are both released even when the mapping throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Writes all five columns through the adapter; an existing row that conflicts is replaced
     * rather than merged.
     */
    public override fun insert(settings: HomeStyleSettingDto) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfHomeStyleSettingDto.insert(settings)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Arguments bind in SQL placeholder order, color to 1 and then cid to 2. A cid without a row
     * updates nothing, so the color is not stored; upsert covers that case.
     */
    public override fun updateMenuButtonColor(color: Int, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateMenuButtonColor.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, color.toLong())
        _argIndex = 2
        _stmt.bindString(_argIndex, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateMenuButtonColor.release(_stmt)
        }
    }

    // Inserts the row when the cid is missing, otherwise updates its menu button color
    public override fun upsert(menuButtonColor: Int, cid: String) {
        // The exists check and the chosen write both sit inside this one beginTransaction()/setTransactionSuccessful()/endTransaction() bracket. setTransactionSuccessful()
        // is reached only if neither throws.
        __db.beginTransaction()
        try {
            // The callees open their own transactions, and these nest inside this one. Android's
            // SQLite wrapper commits only at the outermost endTransaction, so the existence check
            // and the write commit together. Example: for a cid with no row, exists returns false,
            // insertSettings adds the row, and both land in one commit.
            if (exists(cid)) {
                updateMenuButtonColor(menuButtonColor, cid)
            } else {
                insertSettings(menuButtonColor, cid)
            }
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Inserts a row holding only cid and menu_button_color. It binds cid first and the color
     * second, the reverse of this method's parameter order.
     */
    public fun insertSettings(menuButtonColor: Int, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfInsert.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, cid)
        _argIndex = 2
        _stmt.bindLong(_argIndex, menuButtonColor.toLong())
        __db.beginTransaction()
        try {
            // The new row id returned by executeInsert is discarded.
            _stmt.executeInsert()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfInsert.release(_stmt)
        }
    }

    /**
     * SELECT EXISTS yields exactly one row holding 1 or 0, so the value in column 0 is compared
     * with zero. The empty-cursor branch falls back to false.
     */
    public fun exists(cid: String): Boolean {
        val _sql: String = "SELECT EXISTS(SELECT * FROM t_home_style_settings WHERE cid = ?)"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            val _result: Boolean
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                _tmp = _cursor.getInt(0)
                _result = _tmp != 0
            } else {
                _result = false
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * totalPage is bound as a long, so 3 becomes 3L. When no row has this cid, nothing changes.
     */
    public override fun updateTotalPage(totalPage: Int, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateTotalPage.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, totalPage.toLong())
        _argIndex = 2
        _stmt.bindString(_argIndex, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateTotalPage.release(_stmt)
        }
    }

    /**
     * The parameters arrive with cid first, but the key fills placeholder 1 and cid fills
     * placeholder 2, following the SQL.
     */
    public override fun updateWallpaperKey(cid: String, wallpaperNexKey: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateWallpaperKey.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, wallpaperNexKey)
        _argIndex = 2
        _stmt.bindString(_argIndex, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateWallpaperKey.release(_stmt)
        }
    }

    /**
     * Binds the same way as updateWallpaperKey: the color goes to placeholder 1 and cid to
     * placeholder 2, whatever the parameter order.
     */
    public override fun updateTextColor(cid: String, color: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateTextColor.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, color)
        _argIndex = 2
        _stmt.bindString(_argIndex, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateTextColor.release(_stmt)
        }
    }
}
