package app.listener

import android.view.View
import app.chatlog.RetainerInfo
import app.ui.adapter.RetainerSelectAdapter

/**
 * A list row tap: [kind] 27 is a retainer row of the market listing, handed to the adapter's
 * listener. A row without a retainer does nothing.
 */
class FilterRowClickListener(
    private val kind: Int,
    private val retainer: RetainerInfo?,
    private val adapter: RetainerSelectAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener.onListingClick(retainer ?: return)
    }
}
