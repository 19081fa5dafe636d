package app.ui.handlers

import callbacks.Callback
import com.quanefen.sight.view.VentureSummaryActivity

/**
 * Callback that sets a boolean flag on the summary activity.
 */
class VentureSummaryFlagSetter(val activity: VentureSummaryActivity) : Callback {
    override fun invoke(): Any {
        activity.flag = true
        // Unit is returned to satisfy the Any result of Callback.
        return Unit
    }
}
