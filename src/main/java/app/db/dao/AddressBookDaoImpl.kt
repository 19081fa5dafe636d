/*
 * Reads address-book characters from t_address_books for any number of cids in one query. The
 * query text is built with one placeholder per cid, each cid is bound to its placeholder, and each
 * cursor row becomes an AddressBookCharacterDto. The cursor and the pooled statement are released
 * on every exit.
 */
package app.db.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import app.dto.AddressBookCharacterDto

class AddressBookDaoImpl(
    val __db: RoomDatabase,
) : AddressBookDao {
    /**
     * Every stored row whose cid is in cids; a character listed in several sections comes once per
     * section.
     */
    override fun findByCids(cids: List<String>): List<AddressBookCharacterDto> {
        // For cids ["a","b"] this becomes "SELECT * FROM t_address_books WHERE cid IN (?,?)" once
        // the placeholders and the closing bracket are added.
        val _stringBuilder = StringBuilder("SELECT * FROM t_address_books WHERE cid IN (")
        StringUtil.appendPlaceholders(_stringBuilder, cids.size)
        _stringBuilder.append(")")
        // The argument count passed here must equal the placeholders written above, or binding
        // past it fails.
        val _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), cids.size)
        // Bind indexes start at 1, so the cid at list index 0 fills the first placeholder.
        cids.forEachIndexed { index, cid -> _statement.bindString(index + 1, cid) }
        // Room's guard against this blocking read running inside a suspending transaction.
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            // Each flag column is stored as an integer, and any nonzero value reads as true. A
            // missing column name throws instead of yielding -1.
            val _result = ArrayList<AddressBookCharacterDto>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(AddressBookCharacterDto(
                    addressBookID = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "address_book_id")),
                    sectionID = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "section_id")),
                    cid = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cid")),
                    accid = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "accid")),
                    characterName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "character_name")),
                    dcName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "dc_name")),
                    world = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "world")),
                    portrait = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "portrait")),
                    isSightUser = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_sight_user")) != 0,
                    isVisibleOnlineStatus = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible_online_status")) != 0,
                    hasDeleted = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "has_deleted")) != 0,
                ))
            }
            return _result
        } finally {
            // The cursor is closed and the statement is returned to Room's pool even when mapping
            // a row throws.
            _cursor.close()
            _statement.release()
        }
    }
}
