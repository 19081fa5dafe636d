/*
 * Lets the user pick one inventory from a list and hands it back to the calling activity as a
 * result. onCreate builds the list, marks the inventory passed in as selected and asks
 * StoragePresenter to load the storage list, which arrives through showGroups or showInventories.
 * A tap goes through onInventorySelected, which answers at once for most inventories but first
 * fetches retainer items for another character's bag that has no slot. returnSelection and onReady
 * both close the screen, and only returnSelection sets a result.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.dto2.ItemListDto
import app.listener.GroupView
import app.presenter.CountUpdateCallback
import app.presenter.StoragePresenter
import app.request.ItemProvider
import app.ui.adapter.InventorySelectListAdapter as InventoryListAdapter
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import androidx.recyclerview.widget.LinearLayoutManager

class StorageSelectActivity : BaseDrawerActivity(), GroupView, InventoryListAdapter.InventoryActionListener {
    companion object {
        const val NO_SELECTION_ID = 0
    }

    var presenter: StoragePresenter? = null
    var inventoryList: RecyclerView? = null
    var adapter: InventoryListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class may already have finished the activity during super.onCreate, so setup
        // stops here in that case.
        if (isFinishing) return

        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)

        setContentView(R.layout.activity_storage_select)

        inventoryList = findViewById(R.id.recycler_inventory_list)
        inventoryList?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }

        adapter = InventoryListAdapter(this, this)
        inventoryList?.adapter = adapter

        // The progress view shown here is closed by dismissProgressDialog once inventories arrive
        // or a selection is returned.
        showMessageRes(-1, true)

        setNavButtonsVisible(true)
        setTitleRes(R.string.i032_title)

        // Callers must supply this extra; a missing value makes the non-null cast throw.
        val selected = intent.getSerializableExtra("SELECTED_INVENTORY")
                as ItemListDto.Inventory

        adapter?.let {
            it.selected = selected
            // Resubmitting the adapter's own items redraws the list so the new selection is
            // marked.
            it.updateItems(it.items)
        }

        // Initialize presenter
        presenter = StoragePresenter(this)

        // Load data
        presenter?.refreshStorageList()
    }

    override fun onInventorySelected(inventory: ItemListDto.Inventory) {
        showMessageRes(-1, true)

        // Anything other than a bag is returned without loading more data.
        if (inventory.type != "bag") {
            returnSelection(inventory)
            return
        }

        val key = SightApplication.instance.sessionKey
        // A bag whose characterId equals the session key is returned directly.
        if (inventory.characterId == key) {
            returnSelection(inventory)
            return
        }

        val slot = inventory.slot
        // A bag that already has a slot needs no fetch.
        if (slot != null) {
            returnSelection(inventory)
            return
        }

        // Without a presenter nothing is fetched and no result is set.
        presenter ?: return

        val characterId = inventory.characterId

        // Other characters' bags are returned only after their retainer items are fetched, from
        // inside the callback.
        ItemProvider.getInstance().fetchRetainerItems(
            characterId,
            CountUpdateCallback(
                characterId,
                {
                    returnSelection(inventory)
                }
            )
        )
        return
    }

    override fun onInventoryTapped(inventory: ItemListDto.Inventory) = onInventorySelected(inventory)

    override fun onRefresh() = onBackRequested()

    /**
     * Only Inventory entries are kept; any other element type is dropped before display.
     */
    override fun showGroups(group: ArrayList<Any?>) = showInventories(ArrayList(group.filterIsInstance<ItemListDto.Inventory>()))

    fun onBackRequested() {
        showMessageRes(-1, true)
        presenter?.refreshStorageList()
    }

    override fun showInventories(inventories: ArrayList<ItemListDto.Inventory>) {
        adapter?.updateItems(inventories)
        dismissProgressDialog()
    }

    /**
     * No setResult call precedes finish here, so the caller receives the default cancelled result.
     */
    override fun onReady() {
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    fun returnSelection(inventory: ItemListDto.Inventory) {
        val intent = Intent()
        intent.putExtra(SharedConstants.ACTIVITY_NAME, "StorageSelectActivity")
        intent.putExtra("SELECTED_INVENTORY", inventory)

        setResult(RESULT_OK, intent)

        dismissProgressDialog()
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }
}
