/*
 * Drives the fellowship questionnaire. checkEnqueteUpdate records the fellowship id and update
 * time, reads the stored question timestamp, and requests the questions, with
 * EnqueteResponseHandler on success and FellowshipEnqueteCacheLoader on completion. answer posts a
 * choice using the fid stored by checkEnqueteUpdate, so that call must come first.
 */
package app.presenter

import app.db.repo.JoinedFellowshipStore
import app.dto2.Question
import app.dto2.Questionnaire
import app.listener.LayoutView
import app.request.BaseApiProvider
import app.request.EnqueteAnswerRequest
import app.request.EnqueteQuestionRequest
import app.request.InstanceHolder

class FellowshipEnqueteSaver(val fellowshipEnqueteView: LayoutView) {
    /**
     * Set by each checkEnqueteUpdate call and sent as the request's updatedAt; the handlers get
     * this saver, so they can read it.
     */
    var updatedAt: Long = 0
    var fid: String = ""
    fun checkEnqueteUpdate(updatedAt: Long, fid: String) {
        this.fid = fid
        this.updatedAt = updatedAt
        // Read from JoinedFellowshipStore for this fellowship and sent as questionUpdateAt next to
        // updatedAt.
        val questionUpdatedAt: Long =
            JoinedFellowshipStore.readTimestamp(
                fid,
                "enquete_question_updated_at"
            )
        InstanceHolder.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = EnqueteQuestionRequest(
                    fid = this.fid,
                    updatedAt = this.updatedAt,
                    questionUpdateAt = questionUpdatedAt
                ),
                onSuccess = EnqueteResponseHandler(this),
                onFailure = null,
                onCompleted = FellowshipEnqueteCacheLoader(this),
                disablePresetErrorDialog = false,
                keepOverlay = false
            )
        )
    }

    /** Sends the chosen answer of the questionnaire; the screen confirms once it is taken. */
    fun answer(questionnaire: Questionnaire, choice: Question) {
        // Only a success handler is given; the other request options keep ApiRequestData's default
        // values.
        InstanceHolder.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                EnqueteAnswerRequest(fid, questionnaire.startedAt, choice.index),
                onSuccess = DetailUpdateHandler(this)
            )
        )
    }
}
