/*
 * Hides both progress indicators, then submits the bulk merge request with its key.
 */
package app.presenter

import com.quanefen.sight.dto.request.BulkMergeRequest

class BulkMergeAction(
    val owner: MergeContract,
    val request: BulkMergeRequest,
    val key: String
) : () -> Unit {
    override fun invoke() {
        owner.progress.dismiss()
        owner.view.hideProgress()
        owner.submitBulkMerge(request, key)
    }
}
