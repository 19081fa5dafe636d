package listener

import android.view.View
import app.dto2.ItemListDto
import app.ui.adapter.InventorySelectListAdapter

/**
 * An inventory row tap: [kind] 24 reports the row's inventory as chosen.
 */
class FilterRowClickListener(private val kind: Int, private val adapter: InventorySelectListAdapter, private val item: ItemListDto.Inventory) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.selectInventory(item)
    }
}
