package app.menu

import android.view.View
import app.ui.adapter.FilterTabAdapter

/**
 * A filter tab tap: [kind] 17 hands the tab's [key] to the adapter's listener.
 */
class FilterRowClickListener(private val kind: Int, private val adapter: FilterTabAdapter, private val key: String) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.partnerListener.onPartnerSelected(key)
    }
}
