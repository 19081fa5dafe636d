/*
 * Loads a fellowship's detail, its bulletin-board posts and its member list for one screen, each
 * the same way. It reads the locally stored update time and sends it with the request. When the
 * server's time is newer, it saves the response in the local database inside a transaction and
 * uses it; otherwise it reads the cached rows. On failure each load falls back to the cache, shows
 * an empty state when nothing is cached, and passes the view an error callback. selectTab starts
 * the posts and members loads lazily, once each.
 */
package app.presenter

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.db.repo.FellowshipBbsSaver
import app.db.repo.FellowshipDb
import app.db.repo.FellowshipDetailSaver
import app.db.repo.FellowshipMembersSaver
import app.dto2.BbsPost
import app.dto2.Fellowship
import app.dto2.FellowshipMember
import app.listener.FellowshipDetailView
import app.request.BaseApiProvider
import app.request.FellowshipBbsRequest
import app.request.FellowshipDetailRequest
import app.request.FellowshipMembersRequest
import app.request.InstanceHolder
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipBbsResponse
import com.quanefen.sight.dto.response.FellowshipDetailResponse
import com.quanefen.sight.dto.response.FellowshipMembersResponse

class FellowshipDetailPresenter(
    fellowshipDetailView: FellowshipDetailView
) {
    val view: FellowshipDetailView = fellowshipDetailView
    /**
     * Must be assigned before any load, since it keys every timestamp lookup, request and cached
     * read.
     */
    var fellowshipId: String = ""
    /**
     * These three hold the latest result of each load, from the server or the cache; selectTab
     * redisplays members and bbs from them without another request.
     */
    var fellowship: Fellowship? = null
    var members: List<FellowshipMember> = emptyList()
    var bbs: List<BbsPost> = emptyList()
    /**
     * Last value passed to selectTab, 0 until the first call.
     */
    var selectedTab: Int = 0

    // Set until the tab has been loaded once
    var bbsPending: Boolean = true
    /**
     * selectTab clears these before the request starts, not when it finishes, so selecting the tab
     * again mid-load shows the list held so far instead of starting a second request.
     */
    var membersPending: Boolean = true

    fun loadDetail() {
        // Each load reads its own timestamp key, so detail, posts and members are versioned
        // separately.
        val localUpdated = FellowshipDb.getUpdatedAt(fellowshipId, "detail_updated_at")
        // The stored time is sent and also compared with the response's updatedAt: with 100
        // stored, a response stamped 150 is saved and shown, while one stamped 100 is not newer,
        // so the cached row is read instead. A null response or null fellowship leaves state and
        // view unchanged.
        InstanceHolder.getInstance().launchRequest(BaseApiProvider.ApiRequestData(requestApi = FellowshipDetailRequest(fellowshipId, localUpdated), onSuccess = { res ->
            val detail = res as FellowshipDetailResponse? ?: return@ApiRequestData
            if (detail.fellowship == null) return@ApiRequestData
            fellowship = if (detail.updatedAt > localUpdated) {
                // Store the response in the local database inside a transaction
                val context = SightApplication.instance.applicationContext
                val saver = FellowshipDetailSaver(detail)
                val helper = AppDatabase.getInstance(context, "app.db")
                var saved: Any? = null
                if (helper != null) {
                    // If save throws, setTransactionSuccessful is skipped and the finally block
                    // ends the transaction without it being marked successful.
                    val database = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        saved = saver.save(database)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                saved as Boolean
                detail.fellowship
            } else {
                FellowshipDb.readFellowship(fellowshipId)
            }
            fellowship?.let { view.showFellowship(it) }
        }, onFailure = { error ->
            fellowship = FellowshipDb.readFellowship(fellowshipId)
            if (fellowship == null) {
                // The first argument is the tab index selectTab uses, 0 for detail; an absent
                // cached row means nothing to show.
                view.showEmpty(0, "Fellow_Details_Blank")
            } else {
                fellowship?.let { view.showFellowship(it) }
            }
            view.showError(error, ErrorCallback(this, error))
        }, onCompleted = {
            FellowshipDb.markReadAt(System.currentTimeMillis(), fellowshipId, "detail_reading_at")
            fellowship = FellowshipDb.readFellowship(fellowshipId)
            if (fellowship == null) {
                // After markReadAt stamps the read time, the held fellowship is replaced by a
                // fresh database read, so this step shows the cached row whatever onSuccess
                // assigned.
                view.showEmpty(0, "Fellow_Details_Blank")
            } else {
                fellowship?.let { view.showFellowship(it) }
            }
        }))
    }

    fun loadMembers() {
        val localUpdated = FellowshipDb.getUpdatedAt(fellowshipId, "member_updated_at")
        InstanceHolder.getInstance().launchRequest(BaseApiProvider.ApiRequestData(requestApi = FellowshipMembersRequest(fellowshipId, localUpdated), onSuccess = { res ->
            val membersResponse = res as FellowshipMembersResponse? ?: return@ApiRequestData
            if (membersResponse.members == null) return@ApiRequestData
            members = if (membersResponse.updatedAt > localUpdated) {
                // Store the response in the local database inside a transaction
                val context = SightApplication.instance.applicationContext
                val saver = FellowshipMembersSaver(membersResponse, fellowshipId)
                val helper = AppDatabase.getInstance(context, "app.db")
                var saved: Any? = null
                if (helper != null) {
                    val database = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        saved = saver.save(database)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                saved as Boolean
                membersResponse.members
            } else {
                FellowshipDb.readFellowshipMembers(fellowshipId)
            }
            view.showMembers(members)
        }, onFailure = { error ->
            members = FellowshipDb.readFellowshipMembers(fellowshipId)
            if (members.isEmpty()) {
                // Index 2 is the members tab; an empty cached list counts as nothing to show.
                view.showEmpty(2, "Fellow_Details_Blank")
            } else {
                view.showMembers(members)
            }
            view.showError(error, MembersErrorCallback(this, error))
        }, onCompleted = {
            members = FellowshipDb.readFellowshipMembers(fellowshipId)
            if (members.isEmpty()) {
                // Unlike loadDetail, this completion step stamps no read time; it only re-reads
                // the cached members.
                view.showEmpty(2, "Fellow_Details_Blank")
            } else {
                view.showMembers(members)
            }
        }))
    }

    fun loadBbs() {
        val localUpdated = FellowshipDb.getUpdatedAt(fellowshipId, "bbs_updated_at")
        InstanceHolder.getInstance().launchRequest(BaseApiProvider.ApiRequestData(requestApi = FellowshipBbsRequest(fellowshipId, localUpdated), onSuccess = { res ->
            val bbsResponse = res as FellowshipBbsResponse? ?: return@ApiRequestData
            if (bbsResponse.bbs == null) return@ApiRequestData
            bbs = if (bbsResponse.updatedAt > localUpdated) {
                // Store the response in the local database inside a transaction
                val context = SightApplication.instance.applicationContext
                val saver = FellowshipBbsSaver(bbsResponse, fellowshipId)
                val helper = AppDatabase.getInstance(context, "app.db")
                var saved: Any? = null
                if (helper != null) {
                    val database = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        saved = saver.save(database)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                saved as Boolean
                bbsResponse.bbs
            } else {
                FellowshipDb.readFellowshipBbs(fellowshipId)
            }
            view.showBbs(bbs)
        }, onFailure = { error ->
            bbs = FellowshipDb.readFellowshipBbs(fellowshipId)
            if (bbs.isEmpty()) {
                // The posts tab uses index 1 and its own blank key, while detail and members share
                // one.
                view.showEmpty(1, "Fellow_Bbs_Blank")
            } else {
                view.showBbs(bbs)
            }
            view.showError(error, BbsErrorCallback(this, error))
        }, onCompleted = {
            bbs = FellowshipDb.readFellowshipBbs(fellowshipId)
            if (bbs.isEmpty()) {
                view.showEmpty(1, "Fellow_Bbs_Blank")
            } else {
                view.showBbs(bbs)
            }
        }))
    }

    /**
     * Tab 1 is the posts list and tab 2 the members list; any other value, 0 included, only
     * updates selectedTab. Example: selectTab(2) twice calls loadMembers once, then showMembers
     * with the held list.
     */
    fun selectTab(tab: Int) {
        when (tab) {
            1 -> if (bbsPending) {
                bbsPending = false
                loadBbs()
            } else {
                view.showBbs(bbs)
            }
            2 -> if (membersPending) {
                membersPending = false
                loadMembers()
            } else {
                view.showMembers(members)
            }
        }
        // Set after the branch, so selectedTab still holds the previous tab while the branch runs.
        selectedTab = tab
    }
}
