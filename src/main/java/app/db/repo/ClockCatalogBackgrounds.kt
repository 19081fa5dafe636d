/*
 * Extends ClockCatalog with one read that, unlike the object's own reads, returns an empty list
 * instead of null when the database helper is missing, so callers can iterate the result without a
 * null check.
 */
package app.db.repo

import app.chat.message.AppDatabase
import app.key.HomeBackground
import com.quanefen.sight.SightApplication

/** The home backgrounds of sight.sqlite (SightHomeBackground) in display order; empty when it cannot be read. */
fun ClockCatalog.getClocks(): List<HomeBackground> {
    val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.SIGHT_DB)
        ?: return emptyList()
    val db = helper.getReadableDatabase(helper.passphrase)
    val result = ArrayList<HomeBackground>()
    // Columns are found by name through getColumnIndexOrThrow, which throws when a column is
    // absent, and text columns that are null become empty strings.
    db.rawQuery("SELECT * FROM SightHomeBackground ORDER BY DisplayOrder", null).use { c ->
        while (c.moveToNext()) {
            result.add(
                HomeBackground(
                    c.getInt(c.getColumnIndexOrThrow("Key")),
                    c.getString(c.getColumnIndexOrThrow("Category")) ?: "",
                    c.getString(c.getColumnIndexOrThrow("DisplayName")) ?: "",
                    c.getString(c.getColumnIndexOrThrow("DisplayVersion")) ?: "",
                    c.getInt(c.getColumnIndexOrThrow("DisplayOrder")),
                    c.getString(c.getColumnIndexOrThrow("ImageUrl")) ?: "",
                    c.getInt(c.getColumnIndexOrThrow("Quest"))
                )
            )
        }
    }
    return result
}
