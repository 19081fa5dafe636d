package app.presenter

import app.blocklist.InventoryMergeViewModel
import app.dto2.ItemListDto
import app.menu.ConfirmDialog
import app.request.BaseApiProvider
import app.request.ItemProvider
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ItemMergeActivity
import app.ui.ItemRepository
import app.ui.adapter.ItemMergeStorageData
import app.ui.adapter.MergeItemData
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.BulkMergeRequest
import com.quanefen.sight.dto.response.BulkMergeResponse
import java.util.TreeMap

/**
 * Item merge screen: finds partial stacks in other storages that can be stacked onto the items
 * of the selected storage, and keeps the checked state in [state].
 */
class MergeContract(val view: View, private val repository: ItemRepository, private val state: Presenter) {

    /** The merge state kept across configuration changes (the screen's view model). */
    interface Presenter {
        val groups: List<ItemMergeStorageData>
        fun resetState()
        fun setGroups(newGroups: ArrayList<ItemMergeStorageData>)
        fun sortedEntries(): TreeMap<String, InventoryMergeViewModel.CheckMergeItemValue>
        fun markAvailable()
        fun markSkipped()
        fun applyMergeResponse(request: BulkMergeRequest, response: BulkMergeResponse)
    }

    interface View {
        fun startMerge()
        fun runMergeTransaction()
        fun onReady()
        fun setLoading(beginLoading: Boolean)
        fun onMergeRequest(request: BulkMergeAction)
        fun onSelectionChanged(count: Int, mergeable: Boolean)
        fun showWarning(packResPrefix: String, configure: android.view.View.OnClickListener?)
        fun requestReload()
        fun onDiscard()
        fun onStorageError(frame: ExceptionNotifier)
        fun onClose()

        /** BaseDrawerActivity's error dialog with the details flag given. */
        fun showErrorWithFlag(error: Throwable, callback: animation.ActionCallback?, details: Boolean?)

        fun showError(error: Throwable, callback: animation.ActionCallback?, details: Boolean) =
            showErrorWithFlag(error, callback, details)

        /** Ends the screen's loading state before a merge request goes out. */
        fun hideProgress() = setLoading(false)
    }

    /** Set once a merge ran, so the screen reports it on finish. */
    var merged = false

    /**
     * Builds one group per other storage holding items of the same kind (catalog id and HQ) as
     * the selected storage, then tells the view how many items were found; none shows the blank
     * warning.
     */
    fun loadInventory(inventory: ItemListDto.Inventory) {
        val targetItems = repository.items(inventory)
        val groups = ArrayList<ItemMergeStorageData>()
        for (storage in repository.storages()) {
            if (storage.cid == inventory.cid && storage.storage == inventory.storage) continue
            val rows = repository.items(storage).mapNotNull { entry ->
                val same = targetItems.filter {
                    it.item.catalogId == entry.item.catalogId && it.item.hq == entry.item.hq
                }
                if (same.isEmpty()) return@mapNotNull null
                MergeItemData(
                    fromStackSum = entry.item.stack,
                    toStackSum = same.sumOf { it.item.stack },
                    toItemIDList = same.map { it.item.itemId },
                    fromStorageIcon = storage.icon.toIntOrNull() ?: 0,
                    toStorageIcon = inventory.icon.toIntOrNull() ?: 0,
                    item = entry
                )
            }
            if (rows.isNotEmpty()) {
                groups.add(ItemMergeStorageData(storage, true, true, rows))
            }
        }
        state.setGroups(groups)
        view.onSelectionChanged(groups.sumOf { it.mergeItemList.size }, groups.isEmpty())
    }

    /**
     * Fetches the character's storages, then runs [onLoaded]; a failure goes to the view, which
     * shows the failed dialog before the error.
     */
    fun loadStorage(onLoaded: () -> Unit) =
        StorageRefreshAction.reload(onLoaded) { view.onStorageError(ExceptionNotifier(this, it)) }

    /**
     * The estimated merge time in seconds: one bulk request per storage with checked items, each
     * taking the API time the env location document gives.
     */
    fun calculateSeconds(inventory: ItemListDto.Inventory): Int {
        val requestMs = SettingUtil.getInt2(0, "preference_firestore_env_location_api_time_ms")
        val requests = state.groups.count { group ->
            group.storage != inventory && group.mergeItemList.any { it.checked }
        }
        return requests * requestMs / 1000
    }

    /** The view setup's name for loading the selected storage's merge list. */
    fun setInventory(inventory: ItemListDto.Inventory) = loadInventory(inventory)

    /** The dialog of the screen's request runner, which shows the merge requests' progress. */
    val progress: ConfirmDialog
        get() = (view as ItemMergeActivity).requestDialog.dialog

    /**
     * Posts one storage's bulk merge (key: that storage's entry); the answer is applied to the
     * merge state and the screen reloads its lists.
     */
    fun submitBulkMerge(request: BulkMergeRequest, key: String) {
        ItemProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = { headers -> SightApplication.instance.itemService.bulkMergeItems(headers, request) },
            onSuccess = { response: BulkMergeResponse ->
                state.applyMergeResponse(request, response)
                merged = true
                queue.remove(request)
                submitNext()
            },
            onFailure = { view.onMergeRequest(BulkMergeAction(this, request, key)) },
            disablePresetErrorDialog = true
        ))
    }

    /** The bulk requests of the running merge still to send; empty once the user stops it. */
    private val queue = ArrayList<BulkMergeRequest>()
    private var target: ItemListDto.Inventory? = null

    /** Set when the user stops the running merge: no further storage is sent. */
    var stopped = false

    /**
     * Merges the checked items onto the stacks of [inventory]: one bulk request per storage with
     * checked items, sent one after another, the dialog showing each step.
     */
    fun runMerge(inventory: ItemListDto.Inventory) {
        val me = SightApplication.instance.getMyCharacterId()
        target = inventory
        stopped = false
        state.markAvailable()
        queue.clear()
        for (group in state.groups) {
            val checked = group.mergeItemList.filter { it.checked }
            if (checked.isEmpty()) continue
            queue += BulkMergeRequest(
                BulkMergeRequest.BulkMergeFromRequest(group.storage.cid, group.storage.cid != me, group.storage.storage, checked.map { it.item.item.itemId }),
                BulkMergeRequest.BulkMergeToRequest(inventory.cid, inventory.cid != me, inventory.storage, checked.map { it.toItemIDList })
            )
        }
        submitNext()
    }

    /** Sends the next storage's request, or shows the end: finished, or cancelled when stopped. */
    fun submitNext() {
        val dialog = (view as ItemMergeActivity).requestDialog
        val next = queue.firstOrNull()
        if (next != null && !stopped) {
            dialog.show(0, state.groups) { view.requestReload() }
            submitBulkMerge(next, next.from.cid)
            return
        }
        state.markSkipped()
        // Closing reads the storages again, so the list shows what the merge left.
        dialog.show(if (stopped) 3 else 1, state.groups) {
            dialog.dialog.dismiss()
            view.setLoading(true)
            loadStorage { target?.let { loadInventory(it) } }
        }
    }

    /** A change of the checked items clears the failed marks that the last merge run left. */
    fun updateSummary(inventory: ItemListDto.Inventory) = state.resetState()
}
