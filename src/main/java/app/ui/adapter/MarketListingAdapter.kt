/*
 * Shows item listings in a RecyclerView, letting ListAdapter diff list updates through the entry's
 * DIFF_CALLBACK. onCreateViewHolder inflates one row layout per holder and ListingViewHolder looks
 * up its child views once; onBindViewHolder then fills the icon, the name with its quality mark,
 * the caution icon, either a mannequin status block or a price breakdown, the click handlers and
 * the divider. Row highlighting comes from two adapter-wide positions that updateSelection
 * changes, redrawing both the previous and the new row so only one row holds each state.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dto2.ItemListDto
import market.MarketListingConstants
import app.menu.ClickDispatcher
import app.menu.ItemPopupMenu
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

class MarketListingAdapter (val context: Context, val listener: ListingActionListener) : ListAdapter<ItemListDto.ItemEntry, RecyclerView.ViewHolder>(ItemListDto.ItemEntry.DIFF_CALLBACK) {
    /**
     * Adapter position drawn as selected; -1 means no row is selected.
     */
    var selectedPosition = -1
    /**
     * Adapter position drawn as activated; -1 means none, and it is ignored while it equals
     * selectedPosition.
     */
    var activatedPosition = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ListingViewHolder
        val listing = getItem(position) ?: return

        val item_listing_retainer = MarketListingConstants.ListingViewMode.VIEW_MODE_USER_ITEM
        val defaultValue = MarketListingConstants.defaultValue
        viewHolder.itemIcon.setViewState(item_listing_retainer)

        viewHolder.itemIcon.setItemIconData(MarketListingConstants.ItemIconFactory.createItemIcon(listing, null))

        val itemView = viewHolder.layoutRoot

        // Selection wins over activation, so a row that is both selected and activated is drawn
        // only as selected.
        if (selectedPosition == position) {
            itemView.isSelected = true
            itemView.isActivated = false
        } else  if (activatedPosition != selectedPosition && activatedPosition != -1 && activatedPosition == position) {
            itemView.isActivated = true
            itemView.isSelected = false
        } else {
            itemView.isSelected = false
            itemView.isActivated = false
        }

        val isMasterpiece = if (listing.item.masterpiece == 1) 1 else 0
        val isHq = if (listing.item.hq == 1) 1 else 0

        val viewContext = context

        // HQ wins over masterpiece: hq=1 with masterpiece=1 gives the HQ icon, hq=0 with
        // masterpiece=1 gives the masterpiece icon, and neither gives an empty suffix.
        val qualityIcon = if (isHq == 0 && isMasterpiece != 0) {
            viewContext.getString(R.string.ICON_masterpiece)
        } else {
            if (isHq != 0) viewContext.getString(R.string.ICON_hq) else ""
        }
        val name = listing.info?.name
        val qualitySuffix = qualityIcon ?: ""

        val itemName = androidx.activity.UtilityHelpers.concatStrings(name, SharedConstants.SPACE, qualitySuffix)
        viewHolder.itemNameText.text = itemName

        val cautionFlag = listing.info?.searchCategory
        val exhibitFlag = listing.info?.hq

        // The caution icon shows when the caution flag is 0, or the exhibit flag is 0 for an HQ item
        val showCaution = cautionFlag == 0 || exhibitFlag == 0 && listing.item.hq == 1
        viewHolder.exhibitCautionIcon.visibility = if (showCaution) View.VISIBLE else View.GONE

        val mannequinContainer = viewHolder.mannequinExhibitStatusView
        val mannequinImage = viewHolder.mannequinImage
        val breakdownContainer = viewHolder.breakdownView

        val exhibitStatus = listing.item.merchantState
        // State 2 shows only the mannequin block and hides prices; state 1 shows the mannequin
        // image beside the prices; any other value shows the prices alone.
        if (exhibitStatus == 2) {
            breakdownContainer.visibility = View.GONE
            mannequinImage.visibility = View.VISIBLE
            mannequinContainer.visibility = View.VISIBLE
        } else {
            breakdownContainer.visibility = View.VISIBLE
            mannequinImage.visibility = if (listing.item.merchantState == 1) View.VISIBLE else View.GONE
            mannequinContainer.visibility = View.GONE
            // A null price counts as "0"; toInt throws NumberFormatException if the text is not a
            // plain integer.
            val price = listing.item.sellPrice ?: "0"
            var rawStringCommon = NumberFormatter.formatNumber(price.toInt())
            var rawStringCommand = "format_price_gil"
            val unitPriceText = ResourceLookup.resolveString(viewContext, rawStringCommand, listOf(rawStringCommon))

            viewHolder.unitPriceText.text = unitPriceText
            val stringCommon = NumberFormatter.formatNumber(listing.item.stack.toInt())
            viewHolder.stackText.text = stringCommon
            // Total is stack times unit price in Int arithmetic, e.g. stack 3 at 1200 gives 3600
            // before formatting.
            val totalAmount = listing.item.stack.toInt() * price.toInt()
            val totalAmountText = NumberFormatter.formatNumber(totalAmount)
            // The same gil format resource is reused, so unit and total prices read alike.
            val totalPriceText = ResourceLookup.resolveString(viewContext, rawStringCommand, listOf(totalAmountText))
            viewHolder.totalPriceText.text = totalPriceText
        }

        run {
            // Handlers are set again on every bind because a recycled holder would otherwise still
            // carry the previous entry.
            val clickListener = ClickDispatcher( 24, this, listing)

            val rowView : View = viewHolder.itemView
            rowView.setOnClickListener(clickListener)
            val popupMenu = ItemPopupMenu(viewContext, rowView)

            val longClickListener : LongClickDispatcher = LongClickDispatcher(5, this, popupMenu, listing)
            rowView.setOnLongClickListener(longClickListener)

        }
        // The divider is hidden only on the last row, judged by itemCount at the time this row is
        // bound.
        if (position != itemCount - 1) {
            viewHolder.divider.visibility = View.VISIBLE
        } else {
            viewHolder.divider.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemView =
            inflater.inflate(R.layout.row_market_listing_retainer_items, parent, false)
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        return ListingViewHolder(itemView)
    }

    // true toggles the selected row, false toggles the activated row
    fun updateSelection(position: Int, activated : Boolean) {
        // Calling again with the same position clears that state to -1; e.g. activated 3 then (5,
        // false) makes 5 activated and redraws rows 5 and 3, and a second (5, false) resets it to
        // -1.
        if (!activated) {
            val prevActivated = this.activatedPosition
            this.activatedPosition  = if (prevActivated != position) position else -1
            this.notifyItemChanged(position)
            // The previous row must be redrawn too, or it would keep its old highlight after the
            // position moves.
            this.notifyItemChanged(prevActivated)
        } else {
            val prevSelected = this.selectedPosition
            this.selectedPosition = if (prevSelected != position) position else -1
            this.notifyItemChanged(position)
            this.notifyItemChanged(prevSelected)
        }
    }

    /**
     * Same as updateSelection, with the same meaning for activated.
     */
    fun select(position: Int, activated: Boolean) = updateSelection(position, activated)

    /**
     * Views are found once when the holder is created, so binding only sets their values.
     */
    inner class ListingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutRoot: ConstraintLayout = itemView.findViewById<ConstraintLayout>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.view_layout)
        val itemIcon: CommonItemIcon = itemView.findViewById<CommonItemIcon>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.common_item_icon)
        val itemNameText: TextView = itemView.findViewById<TextView>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.txt_item)
        val breakdownView: LinearLayout = itemView.findViewById<LinearLayout>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.view_breakdown)
        val unitPriceText: TextView = itemView.findViewById<TextView>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.txt_unit_price)
        val stackText: TextView = itemView.findViewById<TextView>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.txt_stack_listed)
        val totalPriceText: TextView = itemView.findViewById<TextView>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.txt_total_price)
        val exhibitCautionIcon: QUANEFENAppIcon = itemView.findViewById<QUANEFENAppIcon>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.icon_exhibit_caution)
        val mannequinImage: ImageView = itemView.findViewById<ImageView>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.img_mannequin)
        val mannequinExhibitStatusView: LinearLayout = itemView.findViewById<LinearLayout>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.view_mannequin_exhibit_status)
        val divider: View = itemView.findViewById<View>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.divider)
    }

    /**
     * Callbacks for a plain click on an entry and for showing that entry's popup menu.
     */
    interface ListingActionListener {
        fun onItemClicked(item: ItemListDto.ItemEntry)
        fun showItemMenu(popupMenu : ItemPopupMenu, entry: ItemListDto.ItemEntry)
    }
}
