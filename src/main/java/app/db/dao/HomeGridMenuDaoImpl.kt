/*
 * Persists a paged grid of menu entries in t_home_grid_menu, where each row belongs to a cid, sits
 * at a page and an order within that page, and may carry a timezone index. Each write runs inside
 * its own transaction, and most bind their parameters by position to reusable compiled statements
 * that are acquired before the write and released afterwards. Adding, removing and moving an entry
 * each open an outer transaction and call these helpers. The helpers' own begin and end pairs nest
 * inside it, so the shift and the insert, delete or update commit or roll back together. Menu
 * types are stored by their constant names and mapped back through getType when rows are read.
 */
package app.db.dao

import androidx.room.EntityInsertionAdapter
import android.database.Cursor
import app.dto.HomeGridMenuDto
import app.ui.EorzeaTimeZone
import app.ui.MenuType
import androidx.room.util.CursorUtil
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil

class HomeGridMenuDaoImpl(
    val __db: RoomDatabase,
) : HomeGridMenuDao {
    /**
     * Writes a full row with INSERT OR REPLACE, so an entity that conflicts with an existing row
     * replaces that row instead of failing; insertItem passes it one item and insertAll passes it
     * a list.
     */
    val insertMenuItemAdapter: EntityInsertionAdapter<Any>

    /**
     * Each SharedSQLiteStatement below compiles its query once and hands the same statement out
     * through acquire; callers must release it after use so that the next acquire can reuse it.
     */
    val deleteByCidAdapter: SharedSQLiteStatement

    val updatePageAdapter: SharedSQLiteStatement

    val shiftSpanAdapter: SharedSQLiteStatement

    val deleteByIdAdapter: SharedSQLiteStatement

    val deleteByPageAdapter: SharedSQLiteStatement

    val shiftPagesAdapter: SharedSQLiteStatement

    val clearTimezoneAdapter: SharedSQLiteStatement

    val closeGapAdapter: SharedSQLiteStatement

    val shiftOrderAdapter: SharedSQLiteStatement

    val shiftItemsAdapter: SharedSQLiteStatement

    val updatePageOrderAdapter: SharedSQLiteStatement

    init {
        insertMenuItemAdapter = object : EntityInsertionAdapter<Any>(__db) {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `t_home_grid_menu` (`id`,`cid`,`type`,`order`,`page`,`timezone`) VALUES (?,?,?,?,?,?)"

            override fun bind(statement: SupportSQLiteStatement, entity: Any?) {
                // The cast throws ClassCastException for any other type; placeholders 1 through 6
                // are bound in the column order of the INSERT.
                val item: HomeGridMenuDto = entity as HomeGridMenuDto
                val _tmpId: String? = item.id
                if (_tmpId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, _tmpId)
                }
                val _tmpCharacterId: String? = item.cid
                if (_tmpCharacterId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpCharacterId)
                }
                val _tmpType: MenuType? = item.type
                if (_tmpType == null) {
                    statement.bindNull(3)
                } else {
                    // Stores the enum by its constant name, and getType must map the same strings
                    // back. A new MenuType constant therefore needs an entry in both places, or it
                    // reaches the else branch here and throws.
                    val _tmp: String = when (_tmpType) {
                        MenuType.UNKNOWN -> "UNKNOWN"
                        MenuType.SPACER_ROW_1 -> "SPACER_ROW_1"
                        MenuType.SPACER_ROW_2 -> "SPACER_ROW_2"
                        MenuType.SPACER_ROW_3 -> "SPACER_ROW_3"
                        MenuType.CLOCK -> "CLOCK"
                        MenuType.ALARM -> "ALARM"
                        MenuType.CHAT -> "CHAT"
                        MenuType.SCHEDULE -> "SCHEDULE"
                        MenuType.FELLOWSHIP -> "FELLOWSHIP"
                        MenuType.ADDRESS -> "ADDRESS"
                        MenuType.ITEM -> "ITEM"
                        MenuType.EXHIBIT -> "EXHIBIT"
                        MenuType.PURCHASE -> "PURCHASE"
                        MenuType.VENTURE -> "VENTURE"
                        MenuType.LINK_LODESTONE -> "LINK_LODESTONE"
                        MenuType.LINK_EORZEA_DB -> "LINK_EORZEA_DB"
                        MenuType.LINK_COMMUNITY_FINDER -> "LINK_COMMUNITY_FINDER"
                        MenuType.LINK_PLAY_GUIDE -> "LINK_PLAY_GUIDE"
                        MenuType.LINK_RANKING -> "LINK_RANKING"
                        MenuType.LINK_FORUM -> "LINK_FORUM"
                        MenuType.LINK_ONLINE_STORE -> "LINK_ONLINE_STORE"
                        MenuType.LINK_MOG_STATION -> "LINK_MOG_STATION"
                        else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $_tmpType")
                    }
                    statement.bindString(3, _tmp)
                }
                // order and page are non-null Ints widened to Long; only id, cid, type and
                // timezone can be written as NULL.
                statement.bindLong(4, item.order.toLong())
                statement.bindLong(5, item.page.toLong())
                val _tmpTimezone: Int? = item.timezone
                if (_tmpTimezone == null) {
                    statement.bindNull(6)
                } else {
                    // timezone holds a position in EorzeaTimeZone.values(), as written by
                    // updateItemOption, or NULL for none.
                    statement.bindLong(6, _tmpTimezone.toLong())
                }
            }
        }
        this.deleteByCidAdapter = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                "DELETE FROM t_home_grid_menu WHERE cid = ?"
        }
        this.updatePageAdapter = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                "UPDATE t_home_grid_menu SET page = ? WHERE id = ?"
        }
        // Opens a slot: every entry on the page at or after the given order moves up by one, so
        // orders 0,1,2 with order 1 become 0,2,3.
        this.shiftSpanAdapter = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                "UPDATE t_home_grid_menu SET `order` = `order` + 1 WHERE cid = ? AND page = ? AND `order` >= ?"
        }
        this.deleteByIdAdapter = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                "DELETE FROM t_home_grid_menu WHERE id = ?"
        }
        this.deleteByPageAdapter = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                "DELETE FROM t_home_grid_menu WHERE cid = ? AND page = ?"
        }
        // Pages above the given one move down by one, so with page 2 removed, pages 3 and 4 become
        // 2 and 3.
        this.shiftPagesAdapter = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                "UPDATE t_home_grid_menu SET page = page - 1 WHERE cid = ? AND page > ?"
        }
        this.clearTimezoneAdapter = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                "UPDATE t_home_grid_menu SET timezone = NULL WHERE cid = ? AND timezone = ?"
        }
        // Closes a slot: entries after the given order move down by one, the inverse of shiftSpan.
        this.closeGapAdapter = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                "UPDATE t_home_grid_menu SET `order` = `order` - 1 WHERE cid = ? AND page = ? AND `order` > ?"
        }
        // Shifts the range (from, to] down by one for a forward move; the strict lower bound
        // leaves the moving entry itself untouched.
        this.shiftOrderAdapter = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                "UPDATE t_home_grid_menu SET `order` = `order` - 1 WHERE cid = ? AND page = ? AND `order` <= ? AND `order` > ?"
        }
        // Shifts the range [to, from) up by one for a backward move; the strict upper bound leaves
        // the moving entry itself untouched.
        this.shiftItemsAdapter = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                "UPDATE t_home_grid_menu SET `order` = `order` + 1 WHERE cid = ? AND page = ? AND `order` < ? AND `order` >= ?"
        }
        this.updatePageOrderAdapter = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String =
                "UPDATE t_home_grid_menu SET `order` = ? WHERE id = ?"
        }
    }

    public override fun deleteByCid(cid: String) {
        __db.assertNotSuspendingTransaction()
        // The statement is acquired and bound before the transaction starts. It is released in
        // finally after endTransaction, so it returns to the pool even if the delete throws.
        val _stmt: SupportSQLiteStatement = deleteByCidAdapter.acquire()
        _stmt.bindString(1, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            deleteByCidAdapter.release(_stmt)
        }
    }

    /**
     * Returns the entries of one cid across all pages, sorted by order alone, so callers that
     * group by page must use each entry's page field; no matching rows gives an empty list.
     */
    public override fun getItemsByCid(cid: String): ArrayList<HomeGridMenuDto> {
        val _sql: String = "SELECT * FROM t_home_grid_menu WHERE cid = ? ORDER BY `order` ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            val _columnIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
            val _columnIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
            val _columnIndexOfType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
            val _columnIndexOfOrder: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "order")
            val _columnIndexOfPage: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "page")
            val _columnIndexOfTimezone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone")
            // Sized to the cursor's row count up front, so the list does not grow while it is
            // filled.
            val _result: ArrayList<HomeGridMenuDto> = ArrayList<HomeGridMenuDto>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item = HomeGridMenuDto()
                val _tmpId: String? = if (_cursor.isNull(_columnIndexOfId)) null else _cursor.getString(_columnIndexOfId)
                // id, cid and type are asserted non-null, so a NULL in any of these columns throws
                // NullPointerException; an unrecognised type string throws
                // IllegalArgumentException from getType.
                _item.id = _tmpId!!
                val _tmpCharacterId: String? = if (_cursor.isNull(_columnIndexOfCid)) null else _cursor.getString(_columnIndexOfCid)
                _item.cid = _tmpCharacterId!!
                _item.type = getType(_cursor.getString(_columnIndexOfType))!!
                _item.order = _cursor.getInt(_columnIndexOfOrder)
                _item.page = _cursor.getInt(_columnIndexOfPage)
                // timezone is the only nullable column read here; NULL is checked first and kept
                // as null so that it stays distinct from index 0.
                val _tmpTimezone: Int?
                if (_cursor.isNull(_columnIndexOfTimezone)) {
                    _tmpTimezone = null
                } else {
                    _tmpTimezone = _cursor.getInt(_columnIndexOfTimezone)
                }
                _item.timezone = _tmpTimezone
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor and the pooled query are released in finally, whether the loop completes
            // or throws.
            _cursor.close()
            _statement.release()
        }
    }

    // Removes the item and closes the gap it leaves in the page's order.
    public override fun removeById(page: Int, cid: String, id: String) {
        __db.beginTransaction()
        try {
            // The order must be read before the row is deleted, because deleteGap needs the
            // vacated position. Removing order 1 from 0,1,2,3 leaves 0,2,3, and deleteGap turns
            // them into 0,1,2.
            val order: Int = getOrderById(id)
            deleteById(id)
            deleteGap(page, order, cid)
            // The nested helpers each mark their own step successful, but only this call lets the
            // outer transaction commit.
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    public override fun insertAll(menuItems: ArrayList<HomeGridMenuDto>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // The whole list is written in one transaction, so either every item is stored or none
            // is; an item that conflicts with an earlier one replaces it.
            insertMenuItemAdapter.insert(menuItems)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    public override fun getMaxPage(cid: String): Int? {
        // MAX over no matching rows still yields one row holding NULL, so a cid with no entries
        // returns null rather than 0.
        val _sql: String = "SELECT MAX(page) FROM t_home_grid_menu WHERE cid = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            val _result: Int?
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null
                } else {
                    _result = _cursor.getInt(0)
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    // Makes room at the item's position, then inserts it.
    public override fun addItem(item: HomeGridMenuDto) {
        __db.beginTransaction()
        try {
            val _cid: String = item.cid
            // The shift must come before the insert; otherwise the new entry would also match
            // order >= item.order and be pushed one past its target.
            shiftSpan(item.page, item.order, _cid)
            insertItem(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    public override fun deleteByPage(page: Int, cid: String) {
        __db.beginTransaction()
        try {
            // Deleting must come before the page shift; otherwise the next page's entries would
            // first move onto this page number and be deleted with it.
            deletePageItems(page, cid)
            shiftPages(page, cid)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Opens an empty page at the given number by moving that page and every later one up by one,
     * so addPage(2) turns pages 1,2,3 into 1,3,4. Unlike the pooled statements, this compiles a
     * fresh statement on each call and closes it in finally.
     */
    public override fun addPage(page: Int, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement =
            __db.compileStatement("UPDATE t_home_grid_menu SET page = page + 1 WHERE cid = ? AND page >= ?")
        _stmt.bindString(1, cid)
        _stmt.bindLong(2, page.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            _stmt.close()
        }
    }

    /**
     * Changes only the page: the entry keeps its old order on the new page, and neither page is
     * renumbered.
     */
    public override fun updatePageById(page: Int, id: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = updatePageAdapter.acquire()
        _stmt.bindLong(1, page.toLong())
        _stmt.bindString(2, id)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            updatePageAdapter.release(_stmt)
        }
    }

    public override fun updateItemOption(option: String, id: String) {
        __db.assertNotSuspendingTransaction()
        // Maps the option name to its position in EorzeaTimeZone.values(), which follows
        // declaration order, so a match on the third constant stores 2. No match gives -1, which
        // is stored as NULL and clears the timezone.
        val timezone = EorzeaTimeZone.values().indexOfFirst { it.optionName == option }
        val _stmt: SupportSQLiteStatement =
            __db.compileStatement("UPDATE t_home_grid_menu SET timezone = ? WHERE id = ?")
        if (timezone < 0) _stmt.bindNull(1) else _stmt.bindLong(1, timezone.toLong())
        _stmt.bindString(2, id)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            _stmt.close()
        }
    }

    /**
     * Clears every entry of this cid whose stored index equals timezone and leaves entries with
     * other indexes untouched.
     */
    public override fun clearTimezone(timezone: Int, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = clearTimezoneAdapter.acquire()
        _stmt.bindString(1, cid)
        _stmt.bindLong(2, timezone.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            clearTimezoneAdapter.release(_stmt)
        }
    }

    // Moves the item at fromOrder to toOrder, shifting the items in between.
    public override fun moveItem(page: Int, fromOrder: Int, toOrder: Int, cid: String) {
        __db.beginTransaction()
        try {
            // The id must be looked up before any shifting, because the shift moves a neighbour
            // into fromOrder and a later lookup would find that neighbour. For a forward move from
            // 1 to 3 on orders 0,1,2,3, reorderItem turns 2 and 3 into 1 and 2, then the saved id
            // is set to 3.
            val id: String? = getIdByPosition(page, fromOrder, cid)
            if (id != null) {
                if (fromOrder < toOrder) {
                    reorderItem(page, fromOrder, toOrder, cid)
                } else {
                    // For a backward move from 3 to 1 on orders 0,1,2,3, shiftItems turns 1 and 2
                    // into 2 and 3, then the saved id is set to 1. When fromOrder equals toOrder
                    // this branch runs, and its empty range [to, from) shifts nothing.
                    shiftItems(page, toOrder, fromOrder, cid)
                }
                updatePageOrder(toOrder, id)
            }
            // If no entry sits at fromOrder nothing is changed, and the empty transaction still
            // commits.
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * The helpers from here on each run one pooled statement in their own transaction. Called
     * alone they commit at once; called from the composite methods they join the outer
     * transaction.
     */
    public fun deleteById(id: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = deleteByIdAdapter.acquire()
        _stmt.bindString(1, id)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            deleteByIdAdapter.release(_stmt)
        }
    }

    public fun deletePageItems(page: Int, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = deleteByPageAdapter.acquire()
        _stmt.bindString(1, cid)
        _stmt.bindLong(2, page.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            deleteByPageAdapter.release(_stmt)
        }
    }

    /**
     * If several rows share the position, the first row the cursor returns is used; no row gives
     * null.
     */
    public fun getIdByPosition(page: Int, order: Int, cid: String): String? {
        val _sql: String = "SELECT id FROM t_home_grid_menu WHERE cid = ? AND page = ? AND `order` = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        _statement.bindString(1, cid)
        _statement.bindLong(2, page.toLong())
        _statement.bindLong(3, order.toLong())
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            val _result: String?
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null
                } else {
                    _result = _cursor.getString(0)
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    public fun getOrderById(id: String): Int {
        val _sql: String = "SELECT `order` FROM t_home_grid_menu WHERE id = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, id)
        __db.assertNotSuspendingTransaction()
        // An id with no row yields 0, which cannot be told apart from an entry that really sits at
        // order 0.
        var _result: Int = 0
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    public fun shiftSpan(page: Int, order: Int, cid: String?) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = shiftSpanAdapter.acquire()
        // A null cid binds NULL, and `cid = NULL` is never true in SQL, so no rows are shifted.
        if (cid == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, cid)
        }
        _stmt.bindLong(2, page.toLong())
        _stmt.bindLong(3, order.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            shiftSpanAdapter.release(_stmt)
        }
    }

    public fun reorderItem(page: Int, fromOrder: Int, toOrder: Int, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = shiftOrderAdapter.acquire()
        _stmt.bindString(1, cid)
        _stmt.bindLong(2, page.toLong())
        // Binding follows the placeholders, not the parameter list: toOrder fills `order` <= ? and
        // fromOrder fills `order` > ?.
        _stmt.bindLong(3, toOrder.toLong())
        _stmt.bindLong(4, fromOrder.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            shiftOrderAdapter.release(_stmt)
        }
    }

    public fun deleteGap(page: Int, order: Int, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = closeGapAdapter.acquire()
        // Callers must remove the entry at order first, as removeById does; the statement does not
        // check that the slot is empty.
        _stmt.bindString(1, cid)
        _stmt.bindLong(2, page.toLong())
        _stmt.bindLong(3, order.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            closeGapAdapter.release(_stmt)
        }
    }

    public fun shiftItems(page: Int, startOrder: Int, endOrder: Int, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = shiftItemsAdapter.acquire()
        _stmt.bindString(1, cid)
        _stmt.bindLong(2, page.toLong())
        // endOrder fills `order` < ? and startOrder fills `order` >= ?, following the placeholder
        // order rather than the parameter list.
        _stmt.bindLong(3, endOrder.toLong())
        _stmt.bindLong(4, startOrder.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            shiftItemsAdapter.release(_stmt)
        }
    }

    public fun shiftPages(page: Int, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = shiftPagesAdapter.acquire()
        // Only pages strictly above page move, so the page's own entries must already be gone, as
        // deleteByPage ensures.
        _stmt.bindString(1, cid)
        _stmt.bindLong(2, page.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            shiftPagesAdapter.release(_stmt)
        }
    }

    public fun updatePageOrder(order: Int, id: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = updatePageOrderAdapter.acquire()
        // Sets the order directly without shifting other entries; callers such as moveItem must
        // open or close the slot first.
        _stmt.bindLong(1, order.toLong())
        _stmt.bindString(2, id)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            updatePageOrderAdapter.release(_stmt)
        }
    }

    /**
     * Inserts at the item's stored page and order without moving other entries; addItem runs
     * shiftSpan first to make room.
     */
    public override fun insertItem(item: HomeGridMenuDto) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            insertMenuItemAdapter.insert(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    public companion object {
        @JvmStatic
        public fun
                /**
                 * Reverses the name mapping used when binding: null maps to null, and any string
                 * not listed throws IllegalArgumentException, which getItemsByCid lets propagate.
                 */
                getType(_value: String?): MenuType? = when (_value) {
                    null -> null
                    "UNKNOWN" -> MenuType.UNKNOWN
                    "SPACER_ROW_1" -> MenuType.SPACER_ROW_1
                    "SPACER_ROW_2" -> MenuType.SPACER_ROW_2
                    "SPACER_ROW_3" -> MenuType.SPACER_ROW_3
                    "CLOCK" -> MenuType.CLOCK
                    "ALARM" -> MenuType.ALARM
                    "CHAT" -> MenuType.CHAT
                    "SCHEDULE" -> MenuType.SCHEDULE
                    "FELLOWSHIP" -> MenuType.FELLOWSHIP
                    "ADDRESS" -> MenuType.ADDRESS
                    "ITEM" -> MenuType.ITEM
                    "EXHIBIT" -> MenuType.EXHIBIT
                    "PURCHASE" -> MenuType.PURCHASE
                    "VENTURE" -> MenuType.VENTURE
                    "LINK_LODESTONE" -> MenuType.LINK_LODESTONE
                    "LINK_EORZEA_DB" -> MenuType.LINK_EORZEA_DB
                    "LINK_COMMUNITY_FINDER" -> MenuType.LINK_COMMUNITY_FINDER
                    "LINK_PLAY_GUIDE" -> MenuType.LINK_PLAY_GUIDE
                    "LINK_RANKING" -> MenuType.LINK_RANKING
                    "LINK_FORUM" -> MenuType.LINK_FORUM
                    "LINK_ONLINE_STORE" -> MenuType.LINK_ONLINE_STORE
                    "LINK_MOG_STATION" -> MenuType.LINK_MOG_STATION
                    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $_value")
                }
    }
}
