/*
 * Resets the fellowship's detail timestamp to zero and tells the enquete view it was updated.
 */
package app.presenter

import app.db.repo.JoinedFellowshipStore

internal class DetailUpdateHandler(val saver: FellowshipEnqueteSaver) : (Void?) -> Unit {
    override fun invoke(unused: Void?) {
        JoinedFellowshipStore.updateTimestamp(0L, saver.fid, "detail_updated_at")
        saver.fellowshipEnqueteView.showUpdated()
    }
}
