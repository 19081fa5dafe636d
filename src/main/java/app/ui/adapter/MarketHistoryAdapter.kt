/*
 * Binds market sale records into rows showing an HQ mark, a gil price, the stack, the date and the
 * buyer name. Expansion state is held only in selectedPositions and is keyed by position, not by
 * record, so entries stay with positions if items changes. Each row's click goes to ClickHandler
 * with this adapter, the position, mode 2 and the holder.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto2.MarketHistoryRecordSet
import app.presenter.ClickHandler
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MarketHistoryAdapter(val context: Context) : ItemListAdapter(context) {
    /**
     * Holds adapter positions; contains scans the list, and duplicate entries do not change the
     * result.
     */
    val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder = MarketHistoryHolder(
        LayoutInflater.from(context).inflate(R.layout.row_item_market_history, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MarketHistoryHolder

        // Every item must be a MarketHistoryRecord; any other type in items throws when it is
        // bound.
        val item = items[position] as MarketHistoryRecordSet.MarketHistoryRecord

        // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout whether
        // hq is 1 or not.
        holder.iconHq.visibility = if (item.hq == 1) VISIBLE else INVISIBLE
        holder.priceText.text = ResourceLookup.resolveString(context, "format_price_gil", listOf(NumberFormatter.format(item.sellPrice)))
        holder.stackText.text = item.stack.toString()

        holder.dateText.text = ResourceLookup.resolveWithDates(context, "format_market_date", null, listOf(item.buyRealDate))

        holder.buyerText.text = ResourceLookup.resolveString(context, "p004_history_buyer", listOf(item.buyCharacterName))
        // The buyer row is shown only for expanded positions
        holder.buyContainer.visibility = if (selectedPositions.contains(position)) VISIBLE else GONE

        // A new listener is set on every bind, so a recycled view always carries its current
        // position.
        holder.itemView.setOnClickListener(ClickHandler(this, position, 2, holder))

        // Only the last row hides its divider; for three items, that is position 2.
        holder.divider.visibility = if (position == items.size - 1) GONE else VISIBLE
    }

    inner class MarketHistoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconHq: QUANEFENTextView = view.findViewById(R.id.icon_hq)
        val priceText: TextView = view.findViewById(R.id.txt_price)
        val stackText: TextView = view.findViewById(R.id.txt_stack)
        val dateText: TextView = view.findViewById(R.id.txt_date)
        val buyContainer: LinearLayout = view.findViewById(R.id.view_buy)
        val buyerText: TextView = view.findViewById(R.id.txt_buy_character)
        val divider: View = view.findViewById(R.id.divider)
    }
}
