/*
 * Writes AddressBookCharacterDto rows into t_address_books with INSERT OR REPLACE. Room prepares
 * the statement from createQuery and calls bind once per entity. When a row clashes on a key or
 * unique constraint, SQLite deletes the old row and inserts the new one, so every column is
 * overwritten, including columns the DTO leaves null.
 */
package app.db.dao;

import com.quanefen.sight.db.room.SightRoomDatabase;

import app.dto.AddressBookCharacterDto;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AddressBookInsertOrReplaceAdapter extends EntityInsertionAdapter<Object> {

    public AddressBookInsertOrReplaceAdapter(SightRoomDatabase sightRoomDatabase) {
        super(sightRoomDatabase);
    }

    @Override
    public String createQuery() {
        // The eleven placeholders are filled by position, so this column order must stay in step
        // with bind indexes 1 to 11 below.
        return "INSERT OR REPLACE INTO `t_address_books` (`address_book_id`,`section_id`,`cid`,`accid`,`character_name`,`dc_name`,`world`,`portrait`,`is_sight_user`,`is_visible_online_status`,`has_deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        // Non-DTO objects fail this cast with ClassCastException. Each string column gets SQL NULL
        // when its getter returns null, because bindString does not accept null.
        AddressBookCharacterDto addressBookCharacterDto = (AddressBookCharacterDto) obj;
        if (addressBookCharacterDto.getAddressBookID() == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, addressBookCharacterDto.getAddressBookID());
        }
        if (addressBookCharacterDto.getSectionID() == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, addressBookCharacterDto.getSectionID());
        }
        if (addressBookCharacterDto.getCid() == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindString(3, addressBookCharacterDto.getCid());
        }
        // accid is bound as an integer with no null branch, unlike the string columns.
        sqlStatement.bindLong(4, addressBookCharacterDto.getAccid());
        if (addressBookCharacterDto.getCharacterName() == null) {
            sqlStatement.bindNull(5);
        } else {
            sqlStatement.bindString(5, addressBookCharacterDto.getCharacterName());
        }
        if (addressBookCharacterDto.getDcName() == null) {
            sqlStatement.bindNull(6);
        } else {
            sqlStatement.bindString(6, addressBookCharacterDto.getDcName());
        }
        if (addressBookCharacterDto.getWorld() == null) {
            sqlStatement.bindNull(7);
        } else {
            sqlStatement.bindString(7, addressBookCharacterDto.getWorld());
        }
        if (addressBookCharacterDto.getPortrait() == null) {
            sqlStatement.bindNull(8);
        } else {
            sqlStatement.bindString(8, addressBookCharacterDto.getPortrait());
        }
        // Booleans are stored as integers, 1 for true and 0 for false. A DTO with isSightUser true
        // and the other two false binds 1, 0, 0 to parameters 9 to 11.
        sqlStatement.bindLong(9, addressBookCharacterDto.isSightUser() ? 1L : 0L);
        sqlStatement.bindLong(10, addressBookCharacterDto.isVisibleOnlineStatus() ? 1L : 0L);
        sqlStatement.bindLong(11, addressBookCharacterDto.getHasDeleted() ? 1L : 0L);
    }
}
