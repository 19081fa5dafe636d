package app.db.dao;

import com.quanefen.sight.db.room.SightRoomDatabase;

import app.dto.AddressBookSectionDto;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts one section row. A key conflict aborts the statement with an exception and leaves the
 * existing row as it was.
 */
public final class AddressBookSectionInsertOrAbortAdapter extends EntityInsertionAdapter<Object> {

    public AddressBookSectionInsertOrAbortAdapter(SightRoomDatabase sightRoomDatabase) {
        super(sightRoomDatabase);
    }

    @Override
    public String createQuery() {
        // `order` must stay backquoted because ORDER is an SQL keyword.
        return "INSERT OR ABORT INTO `t_address_book_sections` (`section_id`,`section_type`,`section_name`,`dc_name`,`order`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        // Indexes are 1-based and follow the column order in createQuery. Null strings bind as
        // NULL.
        AddressBookSectionDto addressBookSectionDto = (AddressBookSectionDto) obj;
        if (addressBookSectionDto.sectionID == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, addressBookSectionDto.sectionID);
        }
        if (addressBookSectionDto.sectionType == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, addressBookSectionDto.sectionType);
        }
        if (addressBookSectionDto.sectionName == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindString(3, addressBookSectionDto.sectionName);
        }
        if (addressBookSectionDto.dcName == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindString(4, addressBookSectionDto.dcName);
        }
        // order is a primitive, so it is always bound and never NULL.
        sqlStatement.bindLong(5, addressBookSectionDto.order);
    }
}
