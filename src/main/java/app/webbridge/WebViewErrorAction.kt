package app.webbridge

import android.view.View
import com.quanefen.sight.view.ItemDetailsActivity

/** Tap on the page-error warning of the item details screen: the item page is loaded again. */
class WebViewErrorAction(val activity: ItemDetailsActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.hideWarning()
        activity.loadItemUrl()
    }
}
