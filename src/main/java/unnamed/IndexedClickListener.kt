package unnamed

import android.view.View
import app.ui.handlers.WebViewDialog

/**
 * The web view dialog's close button (index 12, the one the dialog passes): stops a pending
 * connection check and closes the dialog.
 */
class IndexedClickListener(private val owner: WebViewDialog, index: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.releaseConnectionCheckTask()
        owner.dialog.dismiss()
    }
}
