/*
 * Runs a database migration inside a SQL transaction when invoked as a no-argument callback, then
 * tells the merge screen to finish. The migration result must come back as a Boolean before the
 * merge is finished.
 */
package app.ui.handlers

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.compat3.DatabaseMigration
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ItemMergeActivity

class DatabaseMergeAction(
    val activity: ItemMergeActivity
) : () -> Unit {
    override fun invoke() {
        // Closes any open confirm dialog first; if the progress dialog or its confirm dialog is
        // null, the safe calls skip the dismiss.
        activity.progressDialog?.confirmDialog?.dismiss()

        val context = SightApplication.instance.applicationContext
        val migration = DatabaseMigration(8)
        val database = AppDatabase.getInstance(context, "app.db")
        var result: Any? = null
        if (database != null) {
            val db = UtilityHelpers.beginSqlTransaction(
                database,
                database.passphrase,
                "PRAGMA main.locking_mode = NORMAL"
            )
            try {
                result = migration.migrate(db)
                // Success is marked only if migrate returns normally, and the finally block ends
                // the transaction even when migrate throws.
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        // The migration result must be a Boolean; a missing database fails here
        result as Boolean

        ItemMergeActivity.finishMerge(activity)
    }
}
