/*
 * Callback that shows the venture-cancel-complete toast and then flags the summary activity as
 * cancelled.
 */
package app.ui.handlers

import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.VentureSummaryActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import functions.Callback

class VentureCancelAction(private val activity: VentureSummaryActivity) : Callback {

    override fun invoke(): Any {
        val activity = activity
        ToastUtil.showToast(0, activity.getString(R.string.toast_venture_cancel_complete))

        activity.cancelled = true

        // Unit is returned because `invoke` is declared to return Any.
        return Unit
    }
}
