/*
 * Reacts to a level spinner selection by blanking the spinner's own row text, showing the picked
 * item's level in the host's max-level field and refiltering. Outside search, the first selection
 * only sets layoutVisible and later ones refilter.
 */
package app.market.category

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

class AddressSelectListener(
    private val items: List<LevelItem>,
    private val host: MarketCategoryFragment,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        (view as? TextView)?.text = null
        val item = items[position]
        // The host's views must be set here; a null value throws.
        val v = host.views!!

        v.maxLevelText.text = item.level.toString()

        if (host.searchActive) {
            host.applyFilter(true)
        } else {
            if (!host.layoutVisible) {
                host.layoutVisible = true
            } else {
                host.applyFilter(true)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
