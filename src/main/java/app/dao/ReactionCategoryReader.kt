/*
 * Reads the chat reaction data from the open SQLCipher game database. readCategories returns the
 * tabs in display order, and storeEmojis copies the emoji rows into the default Realm, but only
 * when Realm holds none yet.
 */
package app.dao

import app.model.ReactionGroup
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import io.realm.Realm
import net.sqlcipher.database.SQLiteDatabase

/**
 * The reaction tabs of the chat reaction panel (SightReactionCategory in sight.sqlite) in display
 * order.
 */
class ReactionCategoryReader {
    fun readCategories(db: SQLiteDatabase): List<ReactionGroup> {
        val groups = ArrayList<ReactionGroup>()
        // DisplayOrder sets the tab order; an empty table gives an empty list.
        db.rawQuery("SELECT Key, Icon FROM SightReactionCategory ORDER BY DisplayOrder", null).use { cursor ->
            while (cursor.moveToNext()) {
                groups.add(ReactionGroup(cursor.getInt(0), cursor.getString(1)))
            }
        }
        return groups
    }

    /** The emoji of the tabs (SightReactionEmoji), kept in Realm where the panel reads them. */
    fun storeEmojis(db: SQLiteDatabase) {
        // One emoji already in Realm means the rows were copied before, so they are not read
        // again; use closes the Realm instance on every path out.
        Realm.getDefaultInstance().use { realm ->
            if (realm.where(ReactionEmojiRealmObject::class.java).findFirst() != null) return
            db.rawQuery("SELECT Tag, Category, DisplayOrder FROM SightReactionEmoji", null).use { cursor ->
                realm.executeTransaction {
                    // All rows go in one transaction. copyToRealmOrUpdate replaces an object that
                    // has the same primary key instead of failing on it.
                    while (cursor.moveToNext()) {
                        realm.copyToRealmOrUpdate(ReactionEmojiRealmObject().also {
                            it.tag = cursor.getString(0)
                            it.category = cursor.getInt(1)
                            it.displayOrder = cursor.getInt(2)
                        })
                    }
                }
            }
        }
    }
}
