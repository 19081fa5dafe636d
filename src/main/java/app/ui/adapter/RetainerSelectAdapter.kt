/*
 * Binds a list of retainers into selectable rows that show each one's icon, name, market listing
 * count, town, listing expiry and sales-notification state. onCreateViewHolder inflates each row
 * into a RetainerViewHolder, which looks up its child views once, and onBindViewHolder fills them
 * from a RetainerInfo item. Data comes in through submitList, which hands it to updateItems on
 * ItemListAdapter. Clicks and long presses are routed to FilterRowClickListener and
 * LongClickHandler, which receive the bound item and this adapter. The mutable alertState field
 * changes only how an enabled notification icon is drawn.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chatlog.RetainerInfo
import app.common.data.SightRepository
import app.listener.FilterRowClickListener
import app.menu.RetainerMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.ColorKeys

class RetainerSelectAdapter(
    val context: Context,
    val listener: RetainerSelectListener,
) : ItemListAdapter(ArrayList()) {

    /**
     * Only the value "disable" has an effect: when a retainer's pushStatus is true, it swaps the
     * normal push-on icon for the alert icon in the alert colour.
     */
    var alertState = ""

    /**
     * A listing count equal to this value is drawn in ColorKeys.MAX_COUNT_COLOR instead of the
     * normal text colour.
     */
    val maxMarketExhibit =
        SightRepository.getCategoryIdByName("MARKET_EXHIBIT_MAX")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts are safe casts, so a holder or item of another type yields null, and every
        // later view update on it is skipped through the ?. calls.
        val viewHolder = holder as? RetainerViewHolder
        val obj = items[position] as? RetainerInfo
        // For an id of 3 this gives "storage_retainer3", and the lookup then asks for
        // "ICON_storage_retainer3".
        val iconTagName = "storage_retainer${obj?.id}"
        viewHolder?.retainerIcon?.let {
            val iconResId = ResourceLookup.getResourceId("string", "ICON_$iconTagName")
            val iconTextTmp: String
            // Fall back to the generic retainer icon when no specific one exists
            if (iconResId == -1) {
                iconTextTmp = ResourceLookup.getIconText(context, "storage_retainer")
            } else {
                iconTextTmp = ResourceLookup.getIconText(context, iconTagName)
            }
            it.setText(iconTextTmp)
        }
        viewHolder?.retainerName?.text = obj?.retainer?.retainerName
        var enableState: Boolean
        // A retainer without any listing data yet shows the loading placeholder
        if (obj?.town != null || obj?.taxRate != null || obj?.listingCount != null || obj?.expiryDate != 0L) {
            enableState = true
        } else {
            enableState = false
        }
        if (enableState) {
            viewHolder?.loadingText?.visibility = View.GONE
            var townIconResId = -1
            // The lookup is skipped only when iconName is known to be empty; a null town or null
            // name still reaches getAttrId, as an empty string through orEmpty.
            if (obj?.town?.iconName?.isEmpty() != true) {
                townIconResId = ResourceLookup.getAttrId(
                    context,
                    obj?.town?.iconName.orEmpty()
                )
            }

            // Null and 0 are treated the same, so both show the "none" text and hide the town
            // image.
            val marketItemExhibitNone = obj?.listingCount == null || obj.listingCount == 0
            // The town image replaces the generic exhibit icon only when its attribute resolved
            // and there is at least one listing.
            if (townIconResId != -1 && !marketItemExhibitNone) {
                viewHolder?.exhibitIcon?.visibility = View.GONE
                viewHolder?.townImage?.setImageResource(townIconResId)
                viewHolder?.townImage?.visibility = View.VISIBLE
            } else {
                viewHolder?.exhibitIcon?.visibility = View.VISIBLE
                viewHolder?.townImage?.visibility = View.GONE
            }
            viewHolder?.listingCount?.visibility = View.VISIBLE
            var exhibitCountFormat: String
            val textColorParamStyle: String
            if (marketItemExhibitNone) {
                viewHolder?.listingCount?.setText(R.string.format_market_sell_items_none)
                textColorParamStyle = ColorKeys.NORMAL_TEXT_COLOR
            } else {
                viewHolder?.listingCount?.let {
                    exhibitCountFormat =
                        if (obj?.listingCount != null) {
                            when {
                                obj.listingCount > 1 -> {
                                    "format_market_sell_items_plural"
                                }
                                else -> {
                                    "format_market_sell_items_singular"
                                }
                            }
                        } else {
                            "format_market_sell_items_singular"
                        }
                    it.setText(
                        ResourceLookup.resolveString(
                            context,
                            exhibitCountFormat,
                            listOf(obj?.listingCount.toString()),
                        )
                    )
                }
                // With a cap of 20, for example, exactly 20 listings turn the count text to the
                // max colour, while 19 stays in the normal colour.
                textColorParamStyle = if (obj?.listingCount == maxMarketExhibit) {
                    ColorKeys.MAX_COUNT_COLOR
                } else {
                    ColorKeys.NORMAL_TEXT_COLOR
                }
            }
            viewHolder?.listingCount?.setTextColor(
                ResourceLookup.getColorValue(context, textColorParamStyle)
            )
            // The expiry info is only shown for a positive expiry date and existing listings
            enableState = false
            if (obj?.expiryDate != null) {
                val expiryDate = obj.expiryDate
                if (expiryDate > 0L) {
                    enableState = !marketItemExhibitNone
                }
            }
            if (enableState) {
                viewHolder?.expiryInfoView?.visibility = View.VISIBLE
                // The expiry timestamp is passed as the only date argument, with null as the
                // second parameter to resolveWithDates.
                viewHolder?.expiryDateText?.setText(
                    ResourceLookup.resolveWithDates(
                        context,
                        "format_market_sell_period",
                        null,
                        listOf(obj?.expiryDate),
                    )
                )
            } else {
                viewHolder?.expiryInfoView?.visibility = View.GONE
            }
        } else {
            // Hides every listing-related view so that only the loading text remains visible.
            viewHolder?.loadingText?.visibility = View.VISIBLE
            viewHolder?.exhibitIcon?.visibility = View.GONE
            viewHolder?.townImage?.visibility = View.GONE
            viewHolder?.listingCount?.visibility = View.GONE
            viewHolder?.expiryInfoView?.visibility = View.GONE
        }
        // The click handler gets the bound item and this adapter, so a row tap is resolved from
        // the item captured at bind time.
        viewHolder?.itemView?.setOnClickListener(FilterRowClickListener(27, obj, this))
        // A new RetainerMenu is built on every bind, using this row's view.
        val retainerMenu = viewHolder?.itemView?.let { RetainerMenu(context, it) }
        if (obj != null && retainerMenu != null) {
            // Only the toggle that applies stays visible: with notifications on, the "on" item is
            // hidden so only "off" is offered, and the reverse when they are off.
            if (obj.pushStatus) {
                retainerMenu.salesNotificationOnItem?.setVisible(false)
            } else {
                retainerMenu.salesNotificationOffItem?.setVisible(false)
            }
        }

        val notificationIcon = viewHolder?.itemView?.findViewById<QUANEFENAppIcon>(R.id.icon_notification)

        // There are three icon states: push on with an alert, push on normally, and push off, each
        // with its own glyph and colour key.
        if (obj?.pushStatus == true) {
            if (alertState == "disable") {
                notificationIcon?.setText(R.string.ICON_app_market_notification_alert)
                notificationIcon?.setTextColor(
                    ResourceLookup.getColorValue(
                        context, ColorKeys.ALERT_ICON_COLOR
                    )
                )
            } else {
                notificationIcon?.setText(R.string.ICON_app_schedule_push_on)
                notificationIcon?.setTextColor(
                    ResourceLookup.getColorValue(
                        context, "CommonIconBaseColor"
                    )
                )
            }
        } else {
            notificationIcon?.setText(R.string.ICON_app_schedule_push_off)
            notificationIcon?.setTextColor(
                ResourceLookup.getColorValue(
                    context, "CommonIconSubColor"
                )
            )
        }
        // The long-press handler receives the menu prepared above, already with the wrong toggle
        // hidden, together with the item and this adapter.
        viewHolder?.itemView?.setOnLongClickListener(LongClickHandler(2, retainerMenu, obj, this))
    }

    /**
     * attachToRoot is false because RecyclerView attaches the returned view itself.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return RetainerViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.row_market_listing_retainer_select, parent, false
            )
        )
    }

    /**
     * Looks up every child view once at creation, so binds don't repeat findViewById for these
     * views.
     */
    inner class RetainerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val retainerIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_retainer)
        val retainerName: TextView = view.findViewById(R.id.txt_retainer)
        val exhibitIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_market_exhibit)
        val loadingText: TextView = view.findViewById(R.id.txt_loading)
        val townImage: ImageView = view.findViewById(R.id.img_town)
        val listingCount: TextView = view.findViewById(R.id.txt_count)
        val expiryInfoView: LinearLayout = view.findViewById(R.id.view_expiry_info)
        val expiryDateText: TextView = view.findViewById(R.id.txt_expiry_date)
    }

    /**
     * Replaces the adapter's items through the base class's updateItems.
     */
    fun submitList(retainers: List<RetainerInfo>) = updateItems(retainers)

    /**
     * Declares callbacks for a row tap and a long press, each receiving the retainer's
     * RetainerInfo; the long press also receives its RetainerMenu.
     */
    interface RetainerSelectListener {
        fun onListingClick(retainerInfo: RetainerInfo)
        fun onListingLongPress(retainerMenu: RetainerMenu, retainerInfo: RetainerInfo)
    }
}
