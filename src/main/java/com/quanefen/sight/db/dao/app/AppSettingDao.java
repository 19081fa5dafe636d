/*
 * Reads one settings table of a SQLCipher database into a list of model objects, choosing the
 * table by the kind given at construction. query() does the work; queryAll() returns its result
 * unchanged, and findAll() casts it to the caller's element type. Each call runs a fresh full
 * scan, and nothing is kept between calls.
 */
package com.quanefen.sight.db.dao.app;

import java.util.ArrayList;

import app.link.LinkEntry;
import app.model.DialogMessage;
import app.model.ResourceParam;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import database.BaseDao;

/**
 * Reads one table of sight.sqlite, picked by kind: 2 the dialogs (SightDialog), 4 the app skins
 * (SightSkin), 5 the allowed web links (SightLink).
 */
public final class AppSettingDao extends BaseDao {

    /**
     * Fixed for the object's life; a value other than 2, 4 or 5 is accepted here and only rejected
     * when query() runs.
     */
    public final int kind;

    public AppSettingDao(int kind, SQLiteDatabase database) {
        super(database);
        this.kind = kind;
    }

    /**
     * Each case reads every row and builds one object per row. getColumnIndexOrThrow makes a
     * renamed or missing column throw rather than read the wrong column, and the finally block
     * closes the cursor on that path as well.
     */
    public ArrayList<?> query() {
        switch (kind) {
            case 2: {
                ArrayList<DialogMessage> dialogs = new ArrayList<>();
                // No order is requested, so dialogs come back in the order SQLite returns them.
                Cursor cursor = database.query("SightDialog", null, null, null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        dialogs.add(new DialogMessage(
                            cursor.getInt(cursor.getColumnIndexOrThrow("Key")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Title")),
                            cursor.getString(cursor.getColumnIndexOrThrow("MessageMain")),
                            cursor.getString(cursor.getColumnIndexOrThrow("MessageSub")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ButtonPositive")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ButtonNegative"))));
                    }
                } finally {
                    cursor.close();
                }
                return dialogs;
            }
            case 4: {
                ArrayList<ResourceParam> skins = new ArrayList<>();
                // Skins are sorted by Key ascending, although Key itself is not copied into
                // ResourceParam.
                Cursor cursor = database.query("SightSkin", null, null, null, null, null, "Key ASC");
                try {
                    while (cursor.moveToNext()) {
                        skins.add(new ResourceParam(
                            cursor.getString(cursor.getColumnIndexOrThrow("Param")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Name")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Mode"))));
                    }
                } finally {
                    cursor.close();
                }
                return skins;
            }
            case 5: {
                ArrayList<LinkEntry> links = new ArrayList<>();
                Cursor cursor = database.query("SightLink", null, null, null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        links.add(new LinkEntry(
                            cursor.getString(cursor.getColumnIndexOrThrow("Tag")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Pattern"))));
                    }
                } finally {
                    cursor.close();
                }
                return links;
            }
            // For example, kind 3 throws IllegalArgumentException with the message kind 3.
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    public ArrayList<?> queryAll() {
        return query();
    }

    /**
     * The cast is unchecked: T is never compared with kind, so a wrong T shows up as a
     * ClassCastException where the caller reads an element, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> findAll() {
        return (ArrayList<T>) query();
    }
}
