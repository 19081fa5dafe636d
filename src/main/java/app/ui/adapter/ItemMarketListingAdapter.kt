/*
 * Binds market listings into rows showing the HQ mark, materia count, unit price, stack size,
 * total price, town icon and a divider. The total price optionally adds a tax percentage taken
 * from SightRepository, decided per bind by asking the listener. When a listener is present, each
 * row's click goes through a ClickDispatcher carrying the bound entry.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto2.ItemInfo
import app.menu.ClickDispatcher
import app.common.data.SightRepository
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ItemMarketListingAdapter(
    val context: Context,
    val listener: MarketListingListener?
) : ItemListAdapter(context) {
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder = MarketListingHolder(
        LayoutInflater.from(context).inflate(R.layout.row_item_market_listing, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MarketListingHolder

        // Every item in the list must be an ItemInfo.ItemEntry, or this cast throws.
        val item = items[position] as ItemInfo.ItemEntry

        // INVISIBLE rather than GONE keeps the mark's space in the layout when the entry is not
        // HQ.
        holder.iconHq.visibility = if (item.hq == 1) VISIBLE else INVISIBLE

        // A count of zero or less leaves the materia text empty.
        holder.materiaText.text = if (item.materiaCount > 0) item.materiaCount.toString() else null

        holder.unitPriceText.text = ResourceLookup.resolveString(context, "format_price_gil", listOf(NumberFormatter.format(item.sellPrice)))

        holder.stackText.text = item.stack.toString()

        // With no listener, prices are shown without tax.
        val includeTax = listener?.ensureTaxIncluded() ?: false
        // For example, a unit price of 1200 with a stack of 5 gives 6000.
        val totalPrice = item.sellPrice * item.stack
        val repository = SightRepository.instance

        val priceText: String
        val priceColor: String

        if (includeTax) {
            // Adds the MARKET_TAX_COMPANION percentage to the total price
            priceText = NumberFormatter.format(totalPrice + ((repository.getCategoryIdByName("MARKET_TAX_COMPANION").toLong() * totalPrice) / 100.0).toInt())
            priceColor = "MarketCategoryButtonBgBtmGoldColor"
        } else {
            priceText = NumberFormatter.format(totalPrice)
            priceColor = "ItemCommonTxtGilColor"
        }

        holder.totalPriceText.text = ResourceLookup.resolveString(context, "format_price_gil", listOf(priceText))
        holder.totalPriceText.setTextColor(ResourceLookup.getColorValue(context, priceColor))

        val reward = repository.findReward(item.registerTown)

        // A town with no reward entry hides the icon but keeps its space.
        if (reward == null) {
            holder.townImage.visibility = INVISIBLE
        } else {
            holder.townImage.setImageResource(ResourceLookup.getAttrId(context, reward.iconName))
            holder.townImage.visibility = VISIBLE
        }

        // The last row has no divider, and GONE removes its space.
        holder.divider.visibility = if (position == items.size - 1) GONE else VISIBLE

        // Without a listener, this bind sets no click handler on the row.
        if (listener != null) {
            holder.itemView.setOnClickListener(
                ClickDispatcher(
                    23,
                    this,
                    item
                )
            )
        }
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets their values.
     */
    inner class MarketListingHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconHq: QUANEFENTextView = view.findViewById(R.id.icon_hq)
        val materiaText: TextView = view.findViewById(R.id.txt_materia)
        val unitPriceText: TextView = view.findViewById(R.id.txt_unit_price)
        val stackText: TextView = view.findViewById(R.id.txt_stack)
        val totalPriceText: TextView = view.findViewById(R.id.txt_total_price)
        val townImage: ImageView = view.findViewById(R.id.img_town)
        val divider: View = view.findViewById(R.id.divider)
    }

    /**
     * The adapter reads ensureTaxIncluded on every bind, and onItemSelected only forwards to
     * onListingClicked.
     */
    interface MarketListingListener {
        fun ensureTaxIncluded(): Boolean

        fun setTaxIncluded(
            includeTax: Boolean
        )

        fun onListingClicked(
            item: ItemInfo.ItemEntry
        )

        fun onItemSelected(item: ItemInfo.ItemEntry) = onListingClicked(item)
    }

    /** The listing page's view of the same listener: it reads the commission state first. */
    interface CommissionCallback : MarketListingListener {
        fun isTaxIncluded(): Boolean = ensureTaxIncluded()
    }
}
