/*
 * Shows one row per storage entry in a RecyclerView, with a status icon or button, and either
 * three stack counts or an explanatory message. onBindViewHolder first resets every status view
 * and then enables the ones that match the entry's storageStatus. It decides whether counts apply,
 * fills them through bindStackCount, and switches between the count layout and the empty layout.
 * Counts above 999 are capped on screen, and a popup with the exact figure is attached to the
 * count view. The status button gets a click handler only when a SelectionListener was supplied.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto2.InventoryBags
import app.ui.handlers.ItemPossessionNoopClickListener
import app.ui.listener.FilterRowClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.PopupDragListener
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import java.text.NumberFormat

class StorageListAdapter : ItemListAdapter {
    val context: Context
    val listener: SelectionListener?

    interface SelectionListener {
        fun onItemSelected(cid: String)
    }

    /**
     * Starts the base adapter with an empty list.
     */
    constructor(context: Context, listener: SelectionListener?) : super(ArrayList()) {
        this.context = context
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the parent but without attaching, so the RecyclerView can manage the
        // layout parameters.
        val v = LayoutInflater.from(context).inflate(R.layout.row_item_possession, parent, false)
        return StorageViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips binding silently when the holder or the item is not the expected type.
        val vh = holder as? StorageViewHolder ?: return
        val item = items.get(position) as? InventoryBags.StorageEntry ?: return
        val context = this.context

        vh.icon.setText(item.storageIcon)
        vh.name.setText(item.storageName)
        val okIcon = vh.okIcon
        val ngIcon = vh.ngIcon
        val button = vh.statusButton

        // Recycled holders keep the visibility from their previous item, so every status view is
        // hidden before the current status shows one of them.
        okIcon.setVisibility(View.GONE)
        ngIcon.setVisibility(View.GONE)
        button.setVisibility(View.GONE)

        val storageStatus = item.storageStatus
        // Each listed status shows exactly one of: the ok icon (bag), the button with an unknown
        // or refresh label (armory, chocobo), or the ng icon with a colored empty or invalid glyph
        // (recycle, retainer, extra). Any other status leaves all three hidden.
        when (storageStatus) {
            InventoryBags.TYPE_BAG -> {
                okIcon.setVisibility(View.VISIBLE)
            }
            InventoryBags.TYPE_ARMORY -> {
                button.setText(R.string.ICON_item_storage_search_unknown)
                button.setVisibility(View.VISIBLE)
            }
            InventoryBags.TYPE_CHOCOBO -> {
                button.setText(R.string.ICON_item_storage_search_refresh)
                button.setVisibility(View.VISIBLE)
            }
            InventoryBags.TYPE_RECYCLE, InventoryBags.TYPE_RETAINER -> {
                ngIcon.setText(R.string.ICON_storage_empty)
                ngIcon.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "CommonTxtSmallColor"))
                ngIcon.setVisibility(View.VISIBLE)
            }
            InventoryBags.TYPE_EXTRA -> {
                ngIcon.setText(R.string.ICON_storage_invalid)
                ngIcon.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, SharedConstants.COMMON_TXT_CAUTION_COLOR))
                ngIcon.setVisibility(View.VISIBLE)
            }
        }

        // Armory, recycle, retainer and extra swap the counts for a message. Bag, chocobo and any
        // other status keep the counts.
        var canCount = true
        val dataNone = vh.emptyText
        when (storageStatus) {
            InventoryBags.TYPE_ARMORY -> {
                canCount = false
                dataNone.setText(R.string.i013_result_unknown)
            }
            InventoryBags.TYPE_RECYCLE -> {
                canCount = false
                dataNone.setText(R.string.blank_message_chocobo_bag)
            }
            InventoryBags.TYPE_RETAINER -> {
                canCount = false
                dataNone.setText(R.string.blank_message_retainer_list)
            }
            InventoryBags.TYPE_EXTRA -> {
                canCount = false
                dataNone.setText(R.string.i013_result_unknown)
            }
            else -> {}
        }

        if (canCount) {
            // Normal, high-quality and masterpiece stacks each get their own count view and limit
            // marker.
            bindStackCount(vh.nqCount, vh.nqOverCount, item.stackNq.toInt())
            bindStackCount(vh.hqCount, vh.hqOverCount, item.stackHq.toInt())
            bindStackCount(vh.masterpieceCount, vh.masterpieceOverCount, item.stackMasterpiece.toInt())
        }

        val dataNoneView = vh.emptyView
        val dataStackView = vh.dataLayout
        // Exactly one of the count layout and the message layout is visible for each row.
        if (canCount) {
            dataStackView.setVisibility(View.VISIBLE)
            dataNoneView.setVisibility(View.GONE)
        } else {
            dataStackView.setVisibility(View.GONE)
            dataNoneView.setVisibility(View.VISIBLE)
        }

        val listener = this.listener
        // Without a listener the button is enabled but no click handler is attached here.
        if (listener == null) {
            button.setEnabled(true)
            return
        }

        // Only armory and chocobo rows get FilterRowClickListener, which receives this adapter and
        // the item. All other rows get ItemPossessionNoopClickListener.
        val isSpecialStorage = (storageStatus == InventoryBags.TYPE_ARMORY
            || storageStatus == InventoryBags.TYPE_CHOCOBO)
        if (isSpecialStorage) {
            button.setOnClickListener(FilterRowClickListener(26, this, item))
        } else {
            button.setOnClickListener(ItemPossessionNoopClickListener(2))
        }
        button.setEnabled(true)
    }

    // Counts above 999 are shown as "999" with the limit marker; touching the count opens a popup
    // with the exact number.
    private fun bindStackCount(view: TextView, overView: TextView, total: Int) {
        val overColor = SharedConstants.COMMON_TXT_WARNING_COLOR
        val context = this.context
        var overVisible = View.INVISIBLE
        // Clears any popup touch handler left from a previously bound item, so only counts above
        // 999 respond to touch.
        view.setOnTouchListener(null)

        val textValue: String
        val colorKey: String
        // Picks the text and color in three cases. 0 shows "0" in the small color. 1 to 999 shows
        // the number in the base color. Anything larger shows "999" in the warning color. For
        // example, 1234 displays "999" with the limit marker visible.
        if (total != 0) {
            if (total <= 999) {
                textValue = total.toString()
                colorKey = SharedConstants.COMMON_TXT_BASE_COLOR
            } else {
                // Formats the exact value with the default locale's grouping, so 1234 may appear
                // as "1,234" in the popup.
                val formatted = NumberFormat.getNumberInstance().format(total)

                val popup = PopupWindow(context)
                val popupView = LayoutInflater.from(context)
                    .inflate(R.layout.popup_item_possession, null)

                val countText = popupView.findViewById<TextView>(R.id.pop_item_possession_cnt)
                countText.text = formatted

                popup.contentView = popupView

                // Measures with no constraints so the popup window is sized to its content.
                popupView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val width = popupView.measuredWidth
                val height = popupView.measuredHeight
                popup.width = width
                popup.height = height
                popup.isOutsideTouchable = true
                popup.isFocusable = true
                popup.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))

                // The measured size, the popup and its content view are handed to
                // PopupDragListener, which handles touches on the count view.
                val touchListener = PopupDragListener(width, height, popup, popupView)
                view.setOnTouchListener(touchListener)

                colorKey = overColor
                overVisible = View.VISIBLE
                textValue = "999"
            }
        } else {
            // Negative totals also land here, since only a nonzero total is checked above.
            textValue = total.toString()
            colorKey = "CommonTxtSmallColor"
        }

        // The chosen text is wrapped through the i013_result_count resource string rather than
        // shown raw.
        view.setText(
            ResourceHelper.ResourceLookup.resolveString(context, "i013_result_count", listOf(textValue))
        )

        view.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, colorKey))

        // The limit marker is always given its text and the warning color; only its visibility
        // changes. It uses INVISIBLE rather than GONE, so it keeps its space in the layout.
        overView.setText(R.string.i013_result_count_limit)
        overView.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, overColor))
        overView.setVisibility(overVisible)
    }

    /**
     * Looks up every row view once when the holder is created, so binding does no repeated
     * findViewById calls.
     */
    inner class StorageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: QUANEFENAppIcon
        val name: TextView
        val statusButton: QUANEFENAppIcon
        val okIcon: QUANEFENAppIcon
        val ngIcon: QUANEFENAppIcon
        val dataLayout: LinearLayout
        val emptyText: TextView
        val emptyView: RoundedCornersLinearLayout
        val nqCount: TextView
        val nqOverCount: TextView
        val hqCount: TextView
        val hqOverCount: TextView
        val masterpieceCount: TextView
        val masterpieceOverCount: TextView

        init {
            icon = itemView.findViewById(R.id.storage_icon)
            name = itemView.findViewById(R.id.storage_name)
            statusButton = itemView.findViewById(R.id.storage_status_button)
            okIcon = itemView.findViewById(R.id.storage_status_icon_ok)
            ngIcon = itemView.findViewById(R.id.storage_status_icon_ng)

            val dataLayout = itemView.findViewById<LinearLayout>(R.id.storage_data)
            val emptyView = itemView.findViewById<RoundedCornersLinearLayout>(R.id.storage_data_none_view)

            this.dataLayout = dataLayout
            this.emptyText = itemView.findViewById(R.id.storage_data_none)
            this.emptyView = emptyView
            this.nqCount = itemView.findViewById(R.id.nq_cnt)
            this.nqOverCount = itemView.findViewById(R.id.nq_cnt_over)
            this.hqCount = itemView.findViewById(R.id.hq_cnt)
            this.hqOverCount = itemView.findViewById(R.id.hq_cnt_over)
            this.masterpieceCount = itemView.findViewById(R.id.masterpiece_cnt)
            this.masterpieceOverCount = itemView.findViewById(R.id.masterpiece_cnt_over)
        }
    }
}
