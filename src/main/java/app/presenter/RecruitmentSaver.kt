package app.presenter

import app.dto2.FellowshipSummary
import app.dto2.Recruitment
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.FellowshipDao
import app.chat.message.AppDatabase
import androidx.activity.UtilityHelpers

/**
 * Persists a recruitment record to the local fellowship cache, then notifies the host's view.
 *
 * @param source the recruitment to save
 * @param host the presenter that owns the view used for the save callback
 */
class RecruitmentSaver(
    private val source: Recruitment,
    private val host: app.presenter.RecruitmentScreen,
) : (Void?) -> Unit {

    override fun invoke(ignored: Void?) {
        val summary = FellowshipSummary(
            source.id,
            source.category,
            source.name,
            source.comment,
            source.status
        )
        // A missing database makes the save fail with a NullPointerException.
        val database = AppDatabase.getInstance(
            SightApplication.instance.applicationContext,
            "app.db"
        )!!
        val sqliteDatabase = UtilityHelpers.beginSqlTransaction(
            database,
            database.passphrase,
            "PRAGMA main.locking_mode = NORMAL"
        )
        try {
            val dao = FellowshipDao(sqliteDatabase)
            dao.insertAll(arrayListOf(summary))
            // Success is marked only after insertAll returns; if it throws, endTransaction runs
            // without this mark.
            sqliteDatabase.setTransactionSuccessful()
        } finally {
            // The transaction always ends here, whether the insert succeeded or threw.
            sqliteDatabase.endTransaction()
        }
        // The view is told only after the transaction ends; an exception from the insert skips
        // this call.
        this.host.view.onRecruitmentSaved(this.source)
    }
}
