/*
 * Fills each row of a billing-limit list with an age-range label and a limit label, both taken
 * from the PurchaseItem at that position in the inherited items list. Rows come from one layout
 * and are bound one position at a time, and an entry that is not a PurchaseItem is bound as null.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chatlog.PurchaseItem
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class BillingLimitAdapter(val context: Context) : 
    ItemListAdapter(androidx.activity.UtilityHelpers.createEmptyList(context, "context")) {

    /**
     * Holds the row's two labels, found once when the row view is created.
     */
    inner class BillingLimitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ageText: TextView = view.findViewById(R.id.txt_age)
        val limitText: TextView = view.findViewById(R.id.txt_limit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_billing_limits, parent, false)
        return BillingLimitViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val billingHolder = holder as? BillingLimitViewHolder ?: return
        val item = items[position] as? PurchaseItem

        // ageFrom is tested before ageTo, so an item with both at 0 shows the under form with 0.
        // For example, ageFrom 0 and ageTo 15 gives the under string with 15, and ageFrom 20 and
        // ageTo 0 gives the over string with 20.
        billingHolder.ageText.text = if (item != null && item.ageFrom == 0) {
            ResourceHelper.ResourceLookup.resolveString(context, "pa111_header_age_under", 
                listOf(item.ageTo.toString()))
        } else if (item != null && item.ageTo == 0) {
            ResourceHelper.ResourceLookup.resolveString(context, "pa111_header_age_over", 
                listOf(item.ageFrom.toString()))
        } else {
            // A null item also ends up here, so both arguments become the text null.
            ResourceHelper.ResourceLookup.resolveString(context, "pa111_header_age_from_to",
                java.util.ArrayList(listOf(
                    item?.ageFrom.toString(), item?.ageTo.toString()
                )))
        }

        // A limit of 0 shows the no-limit guide, and any other value is formatted by
        // NumberFormatter first.
        billingHolder.limitText.text = if (item == null) {
            ""
        } else if (item.limit == 0) {
            context.getString(R.string.pa111_guide_no_limit)
        } else {
            ResourceHelper.ResourceLookup.resolveString(context, "pa111_guide_limit", 
                listOf(NumberFormatter.format(item.limit)))
        }
    }
}
