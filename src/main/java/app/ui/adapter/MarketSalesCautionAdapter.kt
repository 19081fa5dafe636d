/*
 * Shows a list of caution rows for market sales, each a warning icon beside one message. Each item
 * is a string resource key, and the text is resolved when the row is bound.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MarketSalesCautionAdapter(context: Context) : ItemListAdapter(ArrayList()) {

    val context = context

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // A holder or item of an unexpected type leaves the row unbound instead of throwing.
        val holder = viewHolder as? CautionViewHolder ?: return
        val text = items[position] as? String ?: return
        // Both views are made visible on every bind, so a recycled row never keeps a hidden state.
        holder.icon.visibility = View.VISIBLE
        holder.label.visibility = View.VISIBLE
        holder.label.text = ResourceHelper.ResourceLookup.resolveString(context, text, null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_market_sales_notification_caution, parent, false)
        return CautionViewHolder(view)
    }

    inner class CautionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: QUANEFENAppIcon = itemView.findViewById<View>(R.id.icon_warning) as QUANEFENAppIcon
        val label: TextView = itemView.findViewById<View>(R.id.txt_label_warning) as TextView
    }
}
