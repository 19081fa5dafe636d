/*
 * Loads the user's fellowship list from the server, mirrors it into the local app.db, pairs each
 * fellowship with its cached timestamps, sorts the result by pin time into fellowships, and hands
 * it to an AlertView. An empty response clears every fellowship table and records the list update
 * time, while a non-empty one is written through FellowshipListSyncer. On failure the list is
 * rebuilt from stored rows, and either certain error codes are saved or a retry dialog is offered.
 * refresh chooses between a server fetch and stored rows using initialLoad and a 30-minute window
 * on the stored list_updated_at timestamp.
 */
package app.presenter

import android.content.Context
import animation.ErrorHandler
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.db.repo.FellowshipListSyncer
import app.db.repo.JoinedFellowshipStore
import app.dto2.FellowshipRow
import app.listener.AlertView
import app.request.BaseApiProvider
import app.request.FellowshipsRequest
import app.request.InstanceHolder
import app.util.ChainedComparator
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.AppCacheDao
import com.quanefen.sight.db.dao.app.FellowshipDetailDao
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.FellowshipListResponse
import util001.framework.init.SharedConstants
import java.util.Collections
import java.util.Comparator

class FellowshipLoader(
    val context: Context,
    val view: AlertView
) {

    /**
     * True until the first refresh, which makes that first refresh fetch from the server whatever
     * the stored timestamp says; only refresh clears it.
     */
    var initialLoad = true

    /** Currently loaded fellowship list. */
    var fellowships: List<FellowshipRow> = emptyList()

    /** Fetches the list from the server again, whatever the cache says. */
    fun reload() = fetchFellowships(false)

    /**
     * Fetches fellowships from the server and updates [fellowships].
     * @param forceLoggedIn when true, the loaded list is not handed to the view
     */
    fun fetchFellowships(forceLoggedIn: Boolean) {
        val provider = InstanceHolder.getInstance()
        val callback: (FellowshipListResponse?) -> Unit = { r ->
            if (r != null) {
                view.hideProgress()
                // An empty server list deletes the stored fellowship, detail, bbs, members and
                // timestamp rows inside one transaction, so no old rows remain.
                if (r.fellowships.isEmpty()) {
                    val context = SightApplication.instance.applicationContext
                    // The !! throws a NullPointerException if no database instance is returned.
                    val df = AppDatabase.getInstance(context, "app.db")!!
                    val db = androidx.activity.UtilityHelpers.beginSqlTransaction(
                        df,
                        df.passphrase,
                        "PRAGMA main.locking_mode = NORMAL"
                    )
                    try {
                        db.delete(
                            "t_fellowship", null,
                            null
                        )
                        val fellowshipDetailDao: FellowshipDetailDao =
                            FellowshipDetailDao(db)
                        db.delete("t_fellowship_detail", null, null)
                        db.delete("t_fellowship_bbs", null, null)
                        db.delete("t_fellowship_members", null, null)
                        val appCacheDao: AppCacheDao = AppCacheDao(0, db)
                        db.delete("t_fellowship_timestamp", null, null)
                        // The timestamp is saved under the same category and key that refresh
                        // reads, so an empty result also counts as fresh for the next 30 minutes.
                        appCacheDao.saveTimestamp(
                            System.currentTimeMillis(),
                            "fellowship",
                            "list_updated_at"
                        )
                        // Marking success before endTransaction commits the deletes; an exception
                        // earlier skips this line, so the finally block ends the transaction
                        // without committing.
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } else {
                    // A non-empty list is written by the syncer inside its own transaction.
                    val syncer = FellowshipListSyncer(r.fellowships)
                    val context = SightApplication.instance.applicationContext
                    val df = AppDatabase.getInstance(context, "app.db")!!
                    val db = androidx.activity.UtilityHelpers.beginSqlTransaction(
                        df,
                        df.passphrase,
                        "PRAGMA main.locking_mode = NORMAL"
                    )
                    val synced: Any?
                    try {
                        synced = syncer.sync(db)
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                    synced as Boolean
                }


                // Both branches continue here: the rows are built from the response list, not read
                // back from the tables.
                val fellowshipList = r.fellowships

                val context = SightApplication.instance.applicationContext
                val df = AppDatabase.getInstance(context, "app.db")!!
                val db = androidx.activity.UtilityHelpers.beginSqlTransaction(
                    df,
                    df.passphrase,
                    "PRAGMA main.locking_mode = NORMAL"
                )
                // Holds one FellowshipRow per response fellowship, in response order, until it is
                // sorted.
                val hashMap = ArrayList<FellowshipRow>()

                try {
                    val appCacheDao: AppCacheDao = AppCacheDao(0, db)
                    for (fs in fellowshipList) {
                        // Looks up the cached timestamps by fid and combines them with the
                        // fellowship.
                        val map = appCacheDao.getTimestamps(fs.fid)
                        hashMap.add(FellowshipRow(map, fs))
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }

                // The cache is replaced even when forceLoggedIn is true; only the view update is
                // skipped.
                sortAndCache(hashMap)

                if (!forceLoggedIn) {
                    view.showFellowships(fellowships)
                }
            }
        }
        // The label lets return@error leave only this lambda.
        val errHandler: (Exception) -> Unit = error@{ e ->
            val fellowshipList = JoinedFellowshipStore.readDbRowFellowships()
            // The stored rows are sorted and shown, so the screen keeps the last known list after
            // a failure.
            sortAndCache(fellowshipList)
            if (!forceLoggedIn) {
                view.showFellowships(fellowships)
            }
            view.onLoadFailed(0, e)
            view.setRefreshing(false)

            // The retry action reuses this loader and the same forceLoggedIn flag.
            val cb = FellowshipRetryAction(this, forceLoggedIn)

            val errorCode = ErrorHandler.getErrorName(e)

            // For these codes the error is saved through ErrorHandler and no retry dialog is
            // shown; if resolveDialog returns null, the handler returns before saving.
            if (errorCode == SharedConstants.dialogErrorCode || errorCode == SharedConstants.noticeErrorCode || errorCode == "SERVER_ERROR_GAME_MAINTENANCE") {
                val entry = SightRepository.findEntryByName(errorCode)

                val dialog = SightRepository.resolveDialog(entry)
                        ?: return@error

                ErrorHandler.saveErrorCode(context, ApiException(entry.code))
                return@error
            }


            // Alert and fellow-maintenance codes follow the same save-and-return path.
            if (errorCode == SharedConstants.alertErrorCode || errorCode == "SERVER_ERROR_FELLOW_GAME_MAINTENANCE") {
                val entry = SightRepository.findEntryByName(errorCode)

                val dialog = SightRepository.resolveDialog(entry)
                        ?: return@error

                ErrorHandler.saveErrorCode(context, ApiException(entry.code))
                return@error
            }

            // Every other error shows the error dialog with the retry action.
            view.showErrorDialog(e, cb)
        }
        // Sends FellowshipsRequest with disablePresetErrorDialog set to true; the result arrives
        // in callback or errHandler.
        provider.launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = FellowshipsRequest(),
                onSuccess = callback,
                onFailure = errHandler,
                disablePresetErrorDialog = true
            )
        )
    }


    /**
     * Sorts the given list in place, so it must be mutable, and keeps that same list object as
     * fellowships.
     */
    fun sortAndCache(fellowships: List<FellowshipRow>) {
        val comparator = ChainedComparator<FellowshipRow>()
        comparator.add(FellowshipComparator())
        Collections.sort(fellowships, comparator)
        this.fellowships = fellowships
    }


    /** Loads the list from the server; the view gets it unless forceLoggedIn. */
    fun fetch(forceLoggedIn: Boolean) = fetchFellowships(forceLoggedIn)

    /** The first load of the screen. */
    fun start() = refresh()

    fun refresh() {
        val lastUpdatedAt =
            JoinedFellowshipStore.readTimestamp("fellowship", "list_updated_at")

        if (initialLoad) {
            this.fetchFellowships(false)
            initialLoad = false
            return
        }

        // The window is 30 × 60 × 1000 = 1,800,000 ms. If list_updated_at is 1,000,000, any time
        // up to 2,800,000 uses the stored rows and anything later fetches from the server.
        if (lastUpdatedAt + 30L * 60L * 1000L >= System.currentTimeMillis()) {
            // 前回取得から一定時間内
            sortAndCache(JoinedFellowshipStore.readDbRowFellowships())
            view.showFellowships(fellowships)
        } else {
            this.fetchFellowships(false)
            initialLoad = false
        }
    }


    /**
     * Orders rows by pinTime, largest first.
     */
    class FellowshipComparator : Comparator<FellowshipRow?> {
        override fun compare(element1: FellowshipRow?, element2: FellowshipRow?): Int {
            if (element1 == null && element2 == null) {
                return 1
            } else if (element1 == null) {
                // element2は存在するのでelement1は後
                return 1
            } else if (element2 == null) {
                return 1
            }

            // 値が大きいほうが上
            val pinTime1 = element1.pinTime
            val pinTime2 = element2.pinTime
            // Comparing in reverse puts larger values first. For pinTime 500 and 200 this returns
            // 200.compareTo(500), a negative value, so 500 sorts first.
            return pinTime2.compareTo(pinTime1)
        }
    }


}
