/*
 * Deletes one address book row per DTO, matching on address_book_id. Room builds its reusable
 * statement from createQuery and calls bind before each execution.
 */
package app.db.dao;

import com.quanefen.sight.db.room.SightRoomDatabase;

import app.dto.AddressBookCharacterDto;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AddressBookDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {

    public AddressBookDeleteAdapter(SightRoomDatabase sightRoomDatabase) {
        super(sightRoomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `t_address_books` WHERE `address_book_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        // Any object that is not an AddressBookCharacterDto throws ClassCastException here. A null
        // ID binds SQL NULL, and `= NULL` matches no row, so nothing is deleted.
        AddressBookCharacterDto addressBookCharacterDto = (AddressBookCharacterDto) obj;
        if (addressBookCharacterDto.getAddressBookID() == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, addressBookCharacterDto.getAddressBookID());
        }
    }
}
