/*
 * Shows an item's materia slots as a row of small images. buildSlots turns the socket count, a
 * level and a crafting flag into a list of type codes and hands it to updateItems.
 * onBindViewHolder then maps each code to a drawable. The row layout's root must be an ImageView,
 * otherwise nothing is drawn.
 */
package app.ui.adapter

import android.view.LayoutInflater

class MateriaSlotAdapter(val context: android.content.Context) : app.ui.adapter.ItemListAdapter(java.util.ArrayList<Any>()) {
    inner class SlotViewHolder(view: android.view.View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)

    // Slot types: 0 = normal, 1 = prohibition, 2 = plain slot
    fun buildSlots(item: app.key.ItemInfo?, collectableLevel: Int, crafting: Boolean) {
        /**
         * For a null item the current slots stay as they are, rather than being cleared.
         */
        if (item == null) {
            return
        }
        val slotsList = ArrayList<Int?>()
        val slotCount = item.materiaSockets.toInt()
        if (slotCount >= 1) {
            // Example outside crafting: sockets 2 with level 1 gives [0, 2]. Sockets 2 with level
            // 3 gives [0, 0], and the loop below then adds [1], for [0, 0, 1].
            for (slot in 1..slotCount) {
                val type = if (crafting) 2 else {
                    if (collectableLevel >= slot) 0 else 2
                }
                slotsList.add(type)
            }
        }
        /**
         * Extra prohibition slots are added only when the item has at least one socket, so an item
         * without sockets gets an empty list. In crafting mode no extras are added.
         */
        if (!crafting && collectableLevel > slotCount && slotCount > 0) {
            for (extra in 1..collectableLevel - slotCount) {
                slotsList.add(1)
            }
        }
        updateItems(slotsList)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val type = this.items[position] as? Int
        // If the inflated root is not an ImageView, imageView is null and binding does nothing.
        val imageView = (holder as? SlotViewHolder)?.itemView as? android.widget.ImageView
        // A type outside 0 to 2, or a null, leaves the recycled view showing its previous image.
        when (type) {
            2 -> {
                imageView?.setImageResource(com.square_enix.android_googleplay.ffxivcomapp_j.R.drawable.item_materia_simple_slot)
            }
            1 -> {
                imageView?.setImageResource(com.square_enix.android_googleplay.ffxivcomapp_j.R.drawable.item_materia_simple_prohibition)
            }
            0 -> {
                imageView?.setImageResource(com.square_enix.android_googleplay.ffxivcomapp_j.R.drawable.item_materia_simple_normal)
            }
        }
    }

    override fun onCreateViewHolder(parent: androidx.recyclerview.widget.RecyclerView, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(com.square_enix.android_googleplay.ffxivcomapp_j.R.layout.row_materia_slot, parent, false)
        return SlotViewHolder(view)
    }

    /** The slots of an item with filledCount materia attached; a catalog item shows them all plain. */
    fun setSlots(item: app.key.ItemInfo?, filledCount: Int, isCatalog: Boolean) = buildSlots(item, filledCount, isCatalog)
}
