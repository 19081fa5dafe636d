/*
 * Clears the market search history in two steps. Mode 0 asks first, with a dialog whose OK is a
 * mode-1 instance of this listener. Mode 1 deletes the stored history rows of type 1 from the
 * encrypted app database, then empties the screen's list and redraws it.
 */
package app.ui.handlers

import android.view.View
import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import net.sqlcipher.database.SQLiteDatabase

class MarketSearchHistoryDeleteClickListener(
    private val activity: MarketPurchaseCategorySelectActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val message = SightRepository.findMenuEntry("Market_Search_Confirm_Delete")
                val dialog = ConfirmDialog(activity, message, null).apply {
                    listener = MarketSearchHistoryDeleteClickListener(activity, 1)
                }
                dialog.show()
            }

            else -> {
                val deleted: Boolean? = AppDatabase.getInstance(
                    SightApplication.instance.getApplicationContext(), "app.db"
                )?.let { helper ->
                    val db: SQLiteDatabase =
                        UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    // endTransaction in finally commits only when setTransactionSuccessful was
                    // reached, so a delete that throws leaves the table as it was.
                    try {
                        val count = db.delete(
                            "t_search_history",
                            "type = ?",
                            arrayOf(1.toString())
                        )
                        // The count is reduced to whether any row went; deleting zero rows is not
                        // treated as a failure.
                        val result = count > 0
                        db.setTransactionSuccessful()
                        result
                    } finally {
                        db.endTransaction()
                    }
                }
                // A null database helper throws here, before the in-memory list is cleared.
                deleted!!
                activity.searchHistory = mutableListOf()
                activity.showSearchResults(null)
            }
        }
    }

}
