package app.presenter

import app.db.repo.JoinedFellowshipStore
import app.listener.LinkView
import app.request.BaseApiProvider
import app.request.EnqueteResultRequest
import app.request.InstanceHolder

class FellowshipEnqueteResultPresenter(val fellowshipEnqueteResultView: LinkView) {
    var fid = ""
    var updatedAt: Long = 0

    /**
     * fid and updatedAt are kept on the presenter so the handlers built with this presenter see
     * the latest request's values.
     */
    fun loadEnqueteResult(updatedAt: Long, fid: String) {
        this.fid = fid
        this.updatedAt = updatedAt
        // Last stored result timestamp for this fellowship, sent along with updatedAt.
        val timestamp = JoinedFellowshipStore.getLong(fid, "enquete_result_updated_at")
        InstanceHolder.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = EnqueteResultRequest(
                    this.fid,
                    this.updatedAt,
                    timestamp
                ),
                onSuccess = FellowshipEnqueteResultsHandler(this),
                onCompleted = LoadAppDataAction(this)
            )
        )
    }
}
