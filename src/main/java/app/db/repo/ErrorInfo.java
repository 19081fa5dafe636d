/*
 * Loads the parameter rows of one sight animation from the SightAnimationParam table, sorted by
 * Key ascending, and turns each row into an AnimationFrame. execute binds animationId as a string
 * argument to the SightAnimation filter, reads each row's columns by name, and returns a raw
 * ArrayList that is empty when nothing matches.
 */
package app.db.repo;

import android.database.Cursor;

import app.chat.message.DatabaseQuery;
import animation.AnimationFrame;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class ErrorInfo implements DatabaseQuery {
    public final int animationId;

    public ErrorInfo(int animationId) {
        this.animationId = animationId;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        // A null projection selects all columns, so each column read below by name must exist in
        // the table; getColumnIndex returns -1 for a missing one.
        Cursor cursor = db.query(
                "SightAnimationParam",
                null,
                "SightAnimation = ?",
                new String[]{String.valueOf(animationId)},
                null,
                null,
                "Key ASC"
        );
        ArrayList items = new ArrayList();
        try {
            // Drain all available rows from cursor
            while (cursor.moveToNext()) {
                int key = cursor.getInt(cursor.getColumnIndex("Key"));
                int sightAnimation = cursor.getInt(cursor.getColumnIndex("SightAnimation"));
                int frame = cursor.getInt(cursor.getColumnIndex("Frame"));
                int alpha = cursor.getInt(cursor.getColumnIndex("Alpha"));
                int scaleX = cursor.getInt(cursor.getColumnIndex("ScaleX"));
                int scaleY = cursor.getInt(cursor.getColumnIndex("ScaleY"));
                int translateX = cursor.getInt(cursor.getColumnIndex("TranslateX"));
                int translateY = cursor.getInt(cursor.getColumnIndex("TranslateY"));
                int rotate = cursor.getInt(cursor.getColumnIndex("Rotate"));
                String color = cursor.getString(cursor.getColumnIndex("Color"));
                items.add(new AnimationFrame(frame, alpha, scaleX, scaleY, translateX, translateY, rotate, color));
            }
        } finally {
            // Closing in finally frees the cursor even when a column read throws.
            cursor.close();
        }
        return items;
    }
}
