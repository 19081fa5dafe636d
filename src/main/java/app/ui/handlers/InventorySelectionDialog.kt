/*
 * Builds a full-screen, untitled dialog that lists inventories, with a close button, a selection
 * counter and a destination panel, and shows it on demand. The constructor does all view lookup
 * and wiring once, so the nullable fields are set by the time showForMode or setSelectCount run.
 * showForMode reconfigures the shared adapter for a mode, sets the title and footer, and then
 * shows the dialog.
 */
package app.ui.handlers

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import animation.ImageUtil
import app.dto2.ItemListDto.Inventory
import app.ui.adapter.InventorySelectListAdapter as InventoryListAdapter
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionClickListener
import androidx.recyclerview.widget.LinearLayoutManager

class InventorySelectionDialog(
    context: Context,
    listener: InventoryListAdapter.InventoryActionListener,
    inventories: ArrayList<Inventory>
) {
    /**
     * The adapter gets this list at construction, so assigning a new list to this field later does
     * not change what the adapter holds.
     */
    var inventories: List<Inventory> = inventories
    var adapter: InventoryListAdapter? = null
    var inventoryList: RecyclerView? = null
    var titleView: TextView? = null
    val dialog = Dialog(context, android.R.style.Theme_Material_NoActionBar)
    var destinationIcon: QUANEFENAppIcon? = null
    var destinationText: TextView? = null
    var footer: LinearLayout? = null
    var loadingOverlay: RelativeLayout? = null
    var emptyIcon: QUANEFENAppIcon? = null
    var selectCountText: TextView? = null

    init {
        // Feature 1 is Window.FEATURE_NO_TITLE, and window features must be requested before
        // setContentView.
        dialog.window?.requestFeature(1)
        dialog.window?.attributes?.windowAnimations = R.style.App_Animation_SlideFromBottom
        dialog.setContentView(R.layout.overlay_inventory_selection)
        dialog.findViewById<QUANEFENAppIcon>(R.id.btn_close)
            .setOnClickListener(ActionClickListener(this, 21))
        inventoryList = dialog.findViewById<RecyclerView>(R.id.recycler_inventory_list)
        // The list is vertical and not reversed, so the first inventory is at the top.
        inventoryList?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }
        adapter = InventoryListAdapter(context, listener, this.inventories)
        inventoryList?.setAdapter(adapter)
        titleView = dialog.findViewById<TextView>(R.id.txt_title)
        loadingOverlay = dialog.findViewById<RelativeLayout>(R.id.loading_overlay)
        footer = dialog.findViewById<LinearLayout>(R.id.footer)
        val selectCount = dialog.findViewById<RoundedCornersRelativeLayout>(R.id.view_select_count)
        ImageUtil.applyBackgroundTint(
            context, 
            selectCount, 
            ResourceHelper.getAttrId(context, "ItemStatusBgDisableColor")
        )
        this.selectCountText = selectCount.findViewById<TextView>(R.id.txt_select_count)
        // Starts the counter at 0/10 before anything is selected.
        setSelectCount(0)
        val destination = dialog.findViewById<RoundedCornersRelativeLayout>(R.id.view_destination)
        ImageUtil.applyBackgroundTint(
            context,
            destination,
            ResourceHelper.getAttrId(context, "ItemStatusBgDisableColor")
        )
        this.emptyIcon = destination.findViewById<QUANEFENAppIcon>(R.id.icon_empty)
        this.destinationIcon = destination.findViewById<QUANEFENAppIcon>(R.id.icon_destination)
        this.destinationText = destination.findViewById<TextView>(R.id.txt_destination)
    }

    fun setSelectCount(selected: Int) {
        // The 10 is fixed text and nothing here caps selected, so a value of 12 would read 12/10.
        selectCountText?.setText("${selected}/10")
    }

    fun showForMode(mode: Int) {
        // Both blocks redraw from the adapter's own list: first after the rows are made clickable,
        // then after the mode is set.
        adapter?.let { 
            it.clickable = true
            it.updateItems(it.inventories)
        }
        adapter?.let {
            it.mode = mode
            it.updateItems(it.inventories)
        }
        // Mode 1 shows the owner title, and every other mode, including 2, shows the receiver
        // title.
        titleView?.setText(if (mode == 1) R.string.i100_title_select_item_owner else R.string.i100_title_select_item_reciever)
        // The footer is only shown in mode 2
        val footerVisibility = if (mode == 2) 0 else 8
        // 0 is View.VISIBLE and 8 is View.GONE, so in other modes the footer also gives up its
        // space.
        footer?.setVisibility(footerVisibility)
        dialog.show()
    }
}
