package app.db.dao;

import com.quanefen.sight.db.room.SightRoomDatabase;

import app.dto.AddressBookCharacterDto;
import room.EntityAdapter;
import sqlite.SqlStatement;

/**
 * Deletes by address_book_id only; other fields of the object are ignored.
 */
public final class AddressBookDeleteAdapter extends EntityAdapter {

    public AddressBookDeleteAdapter(SightRoomDatabase sightRoomDatabase) {
        super(sightRoomDatabase, 0);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `t_address_books` WHERE `address_book_id` = ?";
    }

    @Override
    public void bind(SqlStatement sqlStatement, Object obj) {
        AddressBookCharacterDto addressBookCharacterDto = (AddressBookCharacterDto) obj;
        // A null id binds NULL, and "= NULL" matches no row, so nothing is deleted.
        if (addressBookCharacterDto.addressBookId == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, addressBookCharacterDto.addressBookId);
        }
    }
}
