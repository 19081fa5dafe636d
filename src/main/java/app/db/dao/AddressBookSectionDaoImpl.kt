/*
 * Maps address-book sections, and the address books under each section, between Room's SQLite
 * tables and app objects. insertAll writes only the section part of each AddressBookSectionData,
 * and deleteAll empties the section table. getAll reads every section row, then calls
 * loadAddressBooks to fill each section's character list from t_address_books, using one query per
 * batch of section ids. Each public method first requires that no suspending transaction is
 * running. Each then commits its transaction only when no exception escapes.
 */
package app.db.dao

import androidx.room.util.StringUtil

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil
import androidx.room.util.CursorUtil
import androidx.collection.ArrayMap

import android.database.Cursor
import app.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.dto.AddressBookSectionDto
import com.quanefen.sight.db.room.SightRoomDatabase

class AddressBookSectionDaoImpl(database: SightRoomDatabase) : AddressBookSectionDao {

  val __db: RoomDatabase
  /**
   * Writes section rows for insertAll; despite its name, it receives the AddressBookSectionDto
   * values taken from each element's section.
   */
  val __insertionAdapterOfAddressBookCharacterDto: AddressBookSectionInsertOrReplaceAdapter
  val __preparedStmtOfClearSections: ClearSectionsStatement

  init {
    this.__db = database
    AddressBookSectionInsertOrAbortAdapter(database)
    this.__insertionAdapterOfAddressBookCharacterDto = AddressBookSectionInsertOrReplaceAdapter(database)
    AddressBookSectionDeleteAdapter(database)
    this.__preparedStmtOfClearSections = ClearSectionsStatement(database)
  }

  /**
   * Only the section of each element is stored; the characters lists are never written by this
   * method.
   */
  override fun insertAll(data: ArrayList<AddressBookSectionData>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfAddressBookCharacterDto.insert(data.map { it.section })
      // setTransactionSuccessful() is reached only when insert(data) returns without throwing; endTransaction() in the finally runs on
      // every path.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Sections and their address books are read inside one transaction, so both come from the same
   * state of the database; an empty table gives an empty list, because loadAddressBooks returns at
   * once for an empty map.
   */
  override fun getAll(): ArrayList<AddressBookSectionData> {


    val _sql: String = "SELECT * FROM t_address_book_sections"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _cursor: Cursor = DBUtil.query(__db, _statement, true)
      try {
        val _cursorIndexOfSectionId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id")
        val _cursorIndexOfSectionType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "section_type")
        val _cursorIndexOfSectionName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name")
        val _cursorIndexOfDcName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "dc_name")
        val _cursorIndexOfOrder: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "order")
        // First pass: collect every section id so its address books can be loaded at once
        val _collectionCharacters: ArrayMap<String?, ArrayList<AddressBookCharacterDto>> = ArrayMap()
        while (_cursor.moveToNext()) {
          val _key: String? = _cursor.getString(_cursorIndexOfSectionId)
          if (!_collectionCharacters.containsKey(_key)) {
            _collectionCharacters.put(_key, ArrayList())
          }
        }
        // Rewinds to before the first row so the second loop reads every row again from the start.
        _cursor.moveToPosition(-1)
        // Fills the lists already held in the map; after this call each value holds the address
        // books whose section_id equals its key.
        loadAddressBooks(_collectionCharacters)
        val _result: ArrayList<AddressBookSectionData> = ArrayList<AddressBookSectionData>(_cursor.count)
        while (_cursor.moveToNext()) {
          val _item: AddressBookSectionData
          val _tmpSection: AddressBookSectionDto
          _tmpSection = AddressBookSectionDto()
          _tmpSection.sectionID = _cursor.getString(_cursorIndexOfSectionId)
          _tmpSection.sectionType = _cursor.getString(_cursorIndexOfSectionType)
          _tmpSection.sectionName = _cursor.getString(_cursorIndexOfSectionName)
          _tmpSection.dcName = _cursor.getString(_cursorIndexOfDcName)
          _tmpSection.order = _cursor.getInt(_cursorIndexOfOrder)

          val _tmpCharactersCollection: ArrayList<AddressBookCharacterDto>?
          val _key: String? = _cursor.getString(_cursorIndexOfSectionId)
          // The first pass put every id into the map, so the empty-list fallback only covers the
          // nullable lookup.
          _tmpCharactersCollection = _collectionCharacters[_key] ?: ArrayList()
          _item = AddressBookSectionData()
          _item.section = _tmpSection
          _item.characters = _tmpCharactersCollection
          _result.add(_item)
        }
        // setTransactionSuccessful() is reached only after every row is built; if a read throws, it is skipped, while
        // both finally blocks still close the cursor, release the statement and call endTransaction().
        __db.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  override fun deleteAll() {
    __db.assertNotSuspendingTransaction()
    // The shared statement is acquired before the transaction and handed back after endTransaction
    // in the finally, so it is released even when the delete throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearSections.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfClearSections.release(_stmt)
    }
  }

  /**
   * Returns nothing and adds rows into the lists stored in param; the batch maps built below hold
   * those same list objects, so rows loaded per batch land in the caller's map.
   */
  fun loadAddressBooks(param: ArrayMap<String?, ArrayList<AddressBookCharacterDto>>) {
    val _keySet: Set<String?> = param.keys
    if (_keySet.isEmpty()) {
      return
    }
    // Batches stay at or below SQLite's default limit of 999 bound parameters; for 2500 keys the
    // loop calls itself with 999, 999 and then 502 keys, and each call takes the single-query path
    // below.
    if (param.size > 999) {
      // Load the keys in batches of at most 999
      var _tmpInnerMap: ArrayMap<String?, ArrayList<AddressBookCharacterDto>> = ArrayMap(999)
      var _tmpIndex: Int = 0
      var _mapIndex: Int = 0
      val _limit: Int = param.size

      while (_mapIndex < _limit) {
        _tmpInnerMap.put(param.keyAt(_mapIndex), param.valueAt(_mapIndex))
        _tmpIndex++
        if (_tmpIndex == 999) {
          loadAddressBooks(_tmpInnerMap)
          _tmpInnerMap = ArrayMap(999)
          _tmpIndex = 0
        }
        _mapIndex++
      }
      // Sends the remainder that did not fill a whole batch; with exactly 1998 keys _tmpIndex is 0
      // here and no extra call is made.
      if (_tmpIndex > 0) {
        loadAddressBooks(_tmpInnerMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `address_book_id`,`section_id`,`cid`,`accid`,`character_name`,`dc_name`,`world`,`portrait`,`is_sight_user`,`is_visible_online_status`,`has_deleted` FROM `t_address_books` WHERE `section_id` IN (")
    val _inputSize: Int = _keySet.size
    // Adds one placeholder per key, so 3 keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val __statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize + 0)
    var _argIndex: Int = 1
    for (_item in _keySet) {
      val _item: String? = _item
      // A null key is bound as NULL, but SQL IN never matches NULL, so that key's list stays
      // empty.
      if (_item == null) {
        __statement.bindNull(_argIndex)
      } else {
        __statement.bindString(_argIndex, _item)
      }
      _argIndex++
    }
    val _cursor: Cursor = DBUtil.query(__db, __statement, false)
    try {
      val _itemKeyIndex: Int = CursorUtil.getColumnIndex(_cursor, "section_id")
      // Without a section_id column the method returns, leaving every list empty; the finally
      // still closes the cursor.
      if (_itemKeyIndex == -1) {
        return
      }
      val _cursorIndexOfAddressBookId: Int = 0
      val _cursorIndexOfSectionId: Int = 1
      val _cursorIndexOfCid: Int = 2
      val _cursorIndexOfAccid: Int = 3
      val _cursorIndexOfCharacterName: Int = 4
      val _cursorIndexOfDcName: Int = 5
      val _cursorIndexOfWorld: Int = 6
      val _cursorIndexOfPortrait: Int = 7
      val _cursorIndexOfIsSightUser: Int = 8
      val _cursorIndexOfIsVisibleOnlineStatus: Int = 9
      val _cursorIndexOfHasDeleted: Int = 10
      while (_cursor.moveToNext()) {
        val _tmpKey: String? = _cursor.getString(_itemKeyIndex)
        // Rows whose section id is not a key of param are skipped.
        val _tmpRelation: ArrayList<AddressBookCharacterDto>? = param[_tmpKey]
        if (_tmpRelation == null) {
          continue
        }
        val _item_1: AddressBookCharacterDto
        _item_1 = AddressBookCharacterDto()
        _item_1.addressBookID = _cursor.getString(_cursorIndexOfAddressBookId)
        _item_1.sectionID = _cursor.getString(_cursorIndexOfSectionId)
        _item_1.cid = _cursor.getString(_cursorIndexOfCid)
        _item_1.accid = _cursor.getLong(_cursorIndexOfAccid)
        _item_1.characterName = _cursor.getString(_cursorIndexOfCharacterName)
        _item_1.dcName = _cursor.getString(_cursorIndexOfDcName)
        _item_1.world = _cursor.getString(_cursorIndexOfWorld)
        _item_1.portrait = _cursor.getString(_cursorIndexOfPortrait)
        // The three flags are stored as integers, and any nonzero value reads as true.
        var _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsSightUser)
        _item_1.isSightUser = _tmp != 0
        _tmp = _cursor.getInt(_cursorIndexOfIsVisibleOnlineStatus)
        _item_1.isVisibleOnlineStatus = _tmp != 0
        _tmp = _cursor.getInt(_cursorIndexOfHasDeleted)
        _item_1.hasDeleted = _tmp != 0
        _tmpRelation.add(_item_1)
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * Statement shared through acquire and release in deleteAll; it clears the section table only,
   * not t_address_books.
   */
  class ClearSectionsStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_address_book_sections"
  }
}
