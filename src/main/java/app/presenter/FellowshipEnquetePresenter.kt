package app.presenter

import net.sqlcipher.database.SQLiteDatabase
import app.listener.LayoutView

/** The enquete screen's presenter: it checks the question and keeps the fellowship id. */
typealias FellowshipEnquetePresenter = FellowshipEnqueteSaver

internal val FellowshipEnqueteSaver.view: LayoutView get() = fellowshipEnqueteView

/** Stores the enquete of the response; true once written. */
internal fun app.db.repo.FellowshipEnqueteSaver.save(db: SQLiteDatabase): Boolean? = execute(db) as Boolean?

/** Shows the enquete the server sent. */
internal fun LayoutView.updateEnquete(enquete: app.dto2.CachedItem) = showEnquete(enquete)
