package action

import android.view.View
import com.quanefen.sight.view.BaseDrawerActivity

/**
 * A drawer row that opens a page: [kind] 2 is the free company's website icon, opened at [url]
 * through the screen's link handling.
 */
class FilterRowClickListener(private val kind: Int, private val url: String, private val activity: BaseDrawerActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.openLink(url)
    }
}
