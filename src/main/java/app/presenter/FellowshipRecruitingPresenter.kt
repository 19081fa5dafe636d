/*
 * Runs fellowship searches and joins through the InstanceHolder request singleton. An instance
 * serves either the search screen or the recruitment detail screen, depending on the constructor
 * used, and the other view stays null. A search picks one of two requests by showRecruiting and
 * hands results and completion to action classes given this presenter. A join stores the joined
 * fellowship locally before telling the detail screen.
 */
package app.presenter

import app.db.repo.JoinedFellowshipStore
import app.dto2.FellowshipSummary
import app.dto2.Recruitment
import app.listener.HistoryView
import app.listener.ReceiptView
import app.request.BaseApiProvider
import app.request.GetFellowshipRecruitingsRequest
import app.request.InstanceHolder
import app.request.JoinFellowshipRequest
import app.request.SearchFellowshipRequest
import com.quanefen.sight.db.dao.app.FellowshipDao

class FellowshipRecruitingPresenter(private val fellowshipRecruitingView: HistoryView?) {

    /** The recruitment detail screen, which joins; null on the search screen. */
    private var receiptView: ReceiptView? = null

    /**
     * Detail-screen constructor. Here fellowshipRecruitingView is null, so reading view throws and
     * only search-screen instances may use it.
     */
    constructor(receiptView: ReceiptView) : this(null as HistoryView?) {
        this.receiptView = receiptView
    }

    /** The search screen the results go to. */
    val view: HistoryView get() = fellowshipRecruitingView!!

    /**
     * Joins the recruitment's fellowship. Once the server agrees, the fellowship is kept among the
     * joined ones (so the search list marks it on return) and the detail screen is told.
     */
    fun join(recruitment: Recruitment) {
        InstanceHolder.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                JoinFellowshipRequest(recruitment.id),
                onSuccess = { _: Void? ->
                    val summary = FellowshipSummary(recruitment.id, recruitment.category, recruitment.name, recruitment.comment, recruitment.status)
                    JoinedFellowshipStore.inTransaction { FellowshipDao(it).saveAll(listOf(summary)) }
                    receiptView?.onJoinSuccess(recruitment)
                }
            )
        )
    }

    fun searchFellowship(
        freeCompanyName: String,
        showRecruiting: Boolean,
        options: HashMap<String, String>,
        excludedFcs: List<String>
    ) {
        fellowshipRecruitingView?.setLoading(false)
        // When showRecruiting is false, recruitments are listed by company name and options. When
        // it is true, a search also takes the excluded companies. Each branch uses its own success
        // and completion classes.
        if (!showRecruiting) {
            InstanceHolder.Companion.getInstance().launchRequest(
                BaseApiProvider.ApiRequestData(
                    GetFellowshipRecruitingsRequest(
                        freeCompanyName,
                        options
                    ),
                    onSuccess = RecruitmentListHandler(this),
                    onFailure = null,
                    onCompleted = ResetViewAction(this),
                    disablePresetErrorDialog = false,
                    keepOverlay = false
                )
            )
        } else {
            InstanceHolder.Companion.getInstance().launchRequest(
                BaseApiProvider.ApiRequestData(
                    SearchFellowshipRequest(
                        freeCompanyName,
                        excludedFcs,
                        options
                    ),
                    onSuccess = RecruitingCallback(this),
                    onFailure = null,
                    onCompleted = ViewResetAction(this),
                    disablePresetErrorDialog = false,
                    keepOverlay = false
                )
            )
        }
    }
}
