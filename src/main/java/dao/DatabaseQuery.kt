package dao

import animation.AnimationSettings
import net.sqlcipher.database.SQLiteDatabase

/** Reads the start screen's guide-text animation (SightAnimation 1301); null when the row is absent. */
class DatabaseQuery : app.chat.message.DatabaseQuery {
    override fun execute(db: SQLiteDatabase): Any? {
        db.rawQuery("SELECT Key, Duration, Easing, Delay FROM SightAnimation WHERE Key = ?", arrayOf("1301")).use { cursor ->
            if (!cursor.moveToFirst()) return null
            return AnimationSettings(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3))
        }
    }
}
