/*
 * Binds sale records from a plain item list. submitList hands the records to updateItems. Each
 * bind casts the item to SalesRecord and fills the row from its history: the item name, an HQ
 * mark, the price formatted as gil, the stack count, the sale date and the buyer, with the text
 * built through resource keys.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto2.MarketHistoryRecordSet
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * A retainer's sales, newest first: the item sold, its price, count, date and buyer.
 */
class SalesHistoryAdapter(val context: Context) : ItemListAdapter(context) {

    /**
     * The records are shown in the order given; this class does no sorting.
     */
    fun submitList(history: List<MarketHistoryRecordSet.SalesRecord>) = updateItems(history)

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder = SalesHistoryHolder(
        LayoutInflater.from(context).inflate(R.layout.row_market_sales_history, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SalesHistoryHolder
        // items must hold only SalesRecord values, because the cast here has no fallback.
        val record = items[position] as MarketHistoryRecordSet.SalesRecord
        val sale = record.history

        // When itemInfo is null the name is set to null, which a TextView shows as empty.
        holder.nameText.text = record.itemInfo?.name
        // Only hq == 1 shows the mark. INVISIBLE rather than GONE keeps the icon's space, so the
        // row does not shift.
        holder.iconHq.visibility = if (sale.hq == 1) VISIBLE else INVISIBLE
        // The price is formatted by NumberFormatter first, and the result is put into the gil
        // format string.
        holder.priceText.text = ResourceLookup.resolveString(context, "format_price_gil", listOf(NumberFormatter.format(sale.sellPrice)))
        holder.stackText.text = sale.stack.toString()
        holder.dateText.text = ResourceLookup.resolveWithDates(context, "format_market_date", null, listOf(sale.buyRealDate))
        holder.buyerText.text = ResourceLookup.resolveString(context, "p004_history_buyer", listOf(sale.buyCharacterName))
        // The last row has no divider.
        holder.divider.visibility = if (position == items.size - 1) GONE else VISIBLE
    }

    inner class SalesHistoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.txt_name)
        val iconHq: QUANEFENTextView = view.findViewById(R.id.icon_hq)
        val priceText: TextView = view.findViewById(R.id.txt_price)
        val stackText: TextView = view.findViewById(R.id.txt_stack)
        val dateText: TextView = view.findViewById(R.id.txt_date)
        val buyerText: TextView = view.findViewById(R.id.txt_buy_character)
        val divider: View = view.findViewById(R.id.divider)
    }
}
