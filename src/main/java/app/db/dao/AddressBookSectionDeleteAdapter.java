/*
 * Deletes one address book section row per DTO, matching on section_id. Room builds its reusable
 * statement from createQuery and calls bind before each execution.
 */
package app.db.dao;

import com.quanefen.sight.db.room.SightRoomDatabase;

import app.dto.AddressBookSectionDto;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AddressBookSectionDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {

    public AddressBookSectionDeleteAdapter(SightRoomDatabase sightRoomDatabase) {
        super(sightRoomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `t_address_book_sections` WHERE `section_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        // Any object that is not an AddressBookSectionDto throws ClassCastException here. A null
        // section ID binds SQL NULL, and `= NULL` matches no row, so nothing is deleted.
        AddressBookSectionDto addressBookSectionDto = (AddressBookSectionDto) obj;
        if (addressBookSectionDto.getSectionID() == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, addressBookSectionDto.getSectionID());
        }
    }
}
