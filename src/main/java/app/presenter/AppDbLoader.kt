/*
 * Handles a push-setting result: when it carries settings, it saves a push-token record built from
 * the stored params and the current time inside one database transaction, then passes the push
 * status to the edit view.
 */
package app.presenter

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.db.repo.PushTokenRepository
import app.dto2.PushSettingResult
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

internal class AppDbLoader(
    private val scope: ScheduleController,
    private val params: String
) : Function1<PushSettingResult?, Unit> {

    override fun invoke(result: PushSettingResult?) {
        // A null result or null settings returns early, so neither the database nor the view is
        // touched.
        val settings = result?.settings ?: return
        val now = System.currentTimeMillis()
        val ctx = SightApplication.instance.applicationContext
        val repo = PushTokenRepository(params, now)
        val db = AppDatabase.getInstance(ctx, "app.db")
        var saved: Any? = null
        if (db != null) {
            val transaction: SQLiteDatabase = UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                saved = repo.save(transaction)
                // The success mark is set only after save returns; if save throws, the finally
                // block ends the transaction without it and the work is rolled back.
                transaction.setTransactionSuccessful()
            } finally {
                transaction.endTransaction()
            }
        }
        // Throws when no database could be opened
        saved as Boolean
        // The view is updated only after the cast succeeds.
        scope.editView.setPushStatus(settings.pushStatus)
    }
}
