/*
 * Writes AddressBookSectionDto rows into t_address_book_sections with INSERT OR ABORT. Room calls
 * bind once per entity. A clash on a key or unique constraint fails the statement with an
 * exception and keeps the existing row.
 */
package app.db.dao;

import com.quanefen.sight.db.room.SightRoomDatabase;

import app.dto.AddressBookSectionDto;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AddressBookSectionInsertOrAbortAdapter extends EntityInsertionAdapter<Object> {

    public AddressBookSectionInsertOrAbortAdapter(SightRoomDatabase sightRoomDatabase) {
        super(sightRoomDatabase);
    }

    @Override
    public String createQuery() {
        // `order` needs backticks because ORDER is an SQL keyword. The five placeholders are
        // filled by position, matching bind indexes 1 to 5.
        return "INSERT OR ABORT INTO `t_address_book_sections` (`section_id`,`section_type`,`section_name`,`dc_name`,`order`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        // Non-DTO objects throw ClassCastException. Null strings are bound as SQL NULL, because
        // bindString does not accept null.
        AddressBookSectionDto addressBookSectionDto = (AddressBookSectionDto) obj;
        if (addressBookSectionDto.getSectionID() == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, addressBookSectionDto.getSectionID());
        }
        if (addressBookSectionDto.getSectionType() == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, addressBookSectionDto.getSectionType());
        }
        if (addressBookSectionDto.getSectionName() == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindString(3, addressBookSectionDto.getSectionName());
        }
        if (addressBookSectionDto.getDcName() == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindString(4, addressBookSectionDto.getDcName());
        }
        // The sort order is bound as an integer with no null branch.
        sqlStatement.bindLong(5, addressBookSectionDto.getOrder());
    }
}
