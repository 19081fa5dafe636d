package app.ui.handlers

import app.presenter.BulkMergeAction

/** Sends the merge request again (the retry button of the no-response dialog). */
class MergeRequestAction(private val request: BulkMergeAction) : () -> Unit {
    override fun invoke() = request()
}
