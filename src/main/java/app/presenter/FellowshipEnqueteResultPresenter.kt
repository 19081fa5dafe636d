package app.presenter

import app.chat.message.AppDatabase
import app.dto2.CachedItemRow
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao
import net.sqlcipher.database.SQLiteDatabase

class FellowshipEnqueteResultPresenter(private final val owner: CachedItemLoader) : () -> Unit {

    override fun invoke() {
        val key = owner.key
        // A null database instance ends the load without touching the view.
        val instance = AppDatabase.getInstance(
            SightApplication.instance.applicationContext,
            "app.db"
        ) ?: return
        val db: SQLiteDatabase =
            androidx.activity.b_2.A(instance, instance.passphrase, "PRAGMA main.locking_mode = NORMAL")
        // endTransaction is in finally, so it runs even when find throws.
        val cachedItem: CachedItemRow? = try {
            val row = FellowshipEnqueteDao(db).find(key)
            db.setTransactionSuccessful()
            row
        } finally {
            db.endTransaction()
        }
        // If there is no cached row for the key, the view is left unchanged.
        if (cachedItem == null) {
            return
        }
        owner.view.showCachedItem(cachedItem)
    }
}
