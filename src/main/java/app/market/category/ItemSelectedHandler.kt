/*
 * Handles a category spinner selection. It blanks the spinner's own row text and sets the host's
 * class icon from the string resource "ICON_" plus the icon key of the secondary category, or of
 * the primary one when secondary is null. It then shows either the class name or the all label.
 * Refiltering follows the same rule as the level listener, with pendingRefresh as the
 * first-selection flag.
 */
package app.market.category

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.quanefen.sight.common.util.ResourceHelper

class ItemSelectedHandler(
    private val host: MarketCategoryFragment,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        if (view is TextView) {
            view.text = null
        }

        val item = host.categoryItems[position]
        val v = host.views

        v?.classIcon?.text = ResourceHelper.ResourceLookup.resolveString(
            host.context,
            "ICON_" + (item.secondary ?: item.primary)?.iconKey,
            null,
        )

        // A primary id of 0 shows the all label; a null primary compares false and takes the name
        // branch.
        val hasCostLabel = item.primary?.id == 0
        if (!hasCostLabel) {
            v?.classText?.text = (item.secondary ?: item.primary)?.name
            v?.classText?.visibility = View.VISIBLE
            v?.allText?.visibility = View.GONE
        } else {
            v?.classText?.visibility = View.GONE
            v?.allText?.visibility = View.VISIBLE
        }

        if (host.searchActive) {
            host.applyFilter(true)
        } else {
            if (!host.pendingRefresh) {
                host.pendingRefresh = true
            } else {
                host.applyFilter(true)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
