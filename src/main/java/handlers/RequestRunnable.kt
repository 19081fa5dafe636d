package handlers

import animation.ActionCallback
import animation.ErrorHandler
import com.quanefen.sight.view.BaseDrawerActivity

/**
 * Shows, on the UI thread it is posted to, the dialog of the message named [method] with the
 * given replacements; the callback gets the dialog's buttons.
 */
class RequestRunnable(
    private val activity: BaseDrawerActivity,
    private val method: String,
    private val params: HashMap<String, List<String>>?,
    private val callback: ActionCallback?
) : Runnable {

    override fun run() {
        ErrorHandler.showErrorDialogForTag(activity, method, params, callback)
    }
}
