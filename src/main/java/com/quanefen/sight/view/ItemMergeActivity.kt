/*
 * Shows the stored items that duplicate one selected inventory as an expandable list of storage
 * groups, lets the user check items to merge, and starts, confirms or aborts the merge. Checked
 * items, expanded groups and the storage list live in the InventoryMergeViewModel returned by
 * getState, which the presenter also receives. The presenter drives the screen through the
 * MergeContract.View callbacks, and onSelectionChanged redraws the list. Each merge, discard,
 * close, reload and error step goes through one shared ProgressDialog, chosen by an integer mode.
 * After a merge, finish reports it to the caller, and the next window focus reloads the selected
 * inventory.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import app.ui.handlers.MergeFinishAction
import app.ui.handlers.MergeRequestAction
import app.ui.handlers.NullableCallbackInvoker
import app.ui.handlers.TaskSuccessListener
import app.ui.adapter.InventoryAdapter
import app.ui.adapter.ItemMergeStorageData
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import app.dto2.AppSettings
import app.dto2.ItemListDto
import app.common.data.DialogMessage
import app.request.ItemProvider
import app.blocklist.InventoryMergeViewModel
import app.blocklist.EnvLocationCallback
import app.state.StorageManager
import app.ui.ItemRepository
import app.menu.ConfirmDialog
import app.menu.ProgressDialog
import app.compat3.MergeTransactionBlock
import app.ui.handlers.CallbackResultListener
import app.presenter.MergeContract
import app.presenter.ScheduleFetchHandler
import app.presenter.BulkMergeAction
import app.presenter.ExceptionNotifier
import app.listener.PurchaseView
import app.chat.message.AppDatabase
import unnamed.BillingRestrictionListener
import util001.framework.init.SharedConstants
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import android.content.Intent

class ItemMergeActivity : BaseDrawerActivity(),
    MergeContract.View, InventoryAdapter.OnItemCheckListener {

    /**
     * Set once in onCreate; most callbacks return early or skip their presenter step while it is
     * null.
     */
    var presenter: MergeContract? = null
    private var itemRepository: ItemRepository? = null

    private var selectedItemView: LinearLayout? = null
    private var myCharacter: AppSettings.AccountInfo? = null
    private var selectedItem: ItemListDto.Inventory? = null

    var listView: ExpandableListView? = null
    var adapter: InventoryAdapter? = null
    private var contentLayout: RelativeLayout? = null
    private var emptyLayout: LinearLayout? = null
    private var progressLayout: View? = null

    private var confirmButton: Button? = null
    var countText: TextView? = null
    private var timeText: TextView? = null
    /**
     * Set only by startMerge and returned to the caller as EXTRA_MERGED in finish.
     */
    private var finishedOk = false
    /**
     * Set by startMerge; onWindowFocusChanged uses it to reload the inventory once when focus
     * returns, then clears it on every path after the focus check.
     */
    private var reloadUnits: Boolean = false

    /**
     * Created in onCreate and nulled in onDestroy; each method that shows it returns quietly when
     * it is null.
     */
    private var taskRunnerDialog: ProgressDialog? = null

    /** The merge's progress dialog, as the merge start and the drop of the stored items name it. */
    var progressDialog: ProgressDialog?
        get() = taskRunnerDialog
        set(value) { taskRunnerDialog = value }

    // The request dialog as the merge presenter reads it.
    val requestDialog: ProgressDialog
        get() = taskRunnerDialog!!

    /**
     * Activity-scoped view model, so the checked and expanded state outlives configuration
     * changes.
     */
    private val inventoryViewModel: InventoryMergeViewModel by viewModels()

    fun getState() = inventoryViewModel

    private var scrollToTop: Boolean = false

    /**
     * Snapshot of StorageManager's inventories, used to find the selected inventory again by owner
     * and inventory id after a merge.
     */
    private var inventoryList: List<ItemListDto.Inventory> = ArrayList()

    // The view setup's names (ItemMergeViewInitializer) for the views and the selection above
    internal var headerLayout: LinearLayout?
        get() = selectedItemView
        set(value) { selectedItemView = value }
    internal val inventory: ItemListDto.Inventory? get() = selectedItem
    internal fun showInventory(inventory: ItemListDto.Inventory) = bindSelectedItem(inventory)
    internal var duplicatedItemList: RelativeLayout?
        get() = contentLayout
        set(value) { contentLayout = value }
    internal var availableCountLayout: View?
        get() = progressLayout
        set(value) { progressLayout = value }
    internal var footerView: View? = null
    internal var estimateText: TextView?
        get() = timeText
        set(value) { timeText = value }
    internal var mergeButton: Button?
        get() = confirmButton
        set(value) { confirmButton = value }


    /**
     * The message is shown before the presenter check. The fetch runs only with a presenter, and
     * the reload runs only if an inventory is selected when onFetched executes.
     */
    override fun onCharacterChosen(character: ItemMergeStorageData) {
        showMessageRes(-1, true)
        presenter ?: return
        val characterId = character.owner.characterId
        // Reads selectedItem when it runs, not when it is created, so the current selection is the
        // one reloaded.
        val onFetched = {
            val item = selectedItem
            if (item != null) {
                presenter?.loadInventory(item)
            }
        }
        ItemProvider.getInstance().fetchRetainerItems(characterId, ScheduleFetchHandler(characterId, onFetched), null, null, false)
    }

    /**
     * The two flags are set before the dialog check, so finish and the focus reload see the merge
     * even with no dialog.
     */
    override fun startMerge() {
        finishedOk = true
        reloadUnits = true
        val dlg = taskRunnerDialog ?: return
        dlg.show(0, getState().storageDataList, {
            val mc = presenter ?: return@show
            mc.merged = true
            mc.view.requestReload()
        })
        // Throws if no inventory is selected; runMerge starts as soon as the mode 0 dialog is
        // shown.
        presenter?.runMerge(selectedItem!!)
    }

    /**
     * Checking a group writes one entry per child, keyed by item id, with the owner, group index
     * and child index. For example, checking group 2 with three items gives (owner, 2, 0), (owner,
     * 2, 1) and (owner, 2, 2). Unchecking removes each child's id. An id present in two groups
     * keeps only the last entry written.
     */
    override fun onItemChecked(group: Int, checked: Boolean) {
        val state = getState()
        val groupItem = state.storageDataList[group]
        groupItem.items.forEachIndexed { index, restockItem ->
            if (!checked) {
                state.checkedItems.remove(restockItem.detail.item.itemId)
                return@forEachIndexed
            }
            val insertItem =
                InventoryMergeViewModel.CheckMergeItemValue(groupItem.owner, group, index)
            state.checkedItems[restockItem.detail.item.itemId] = insertItem
        }
        // The view model recomputes its checked state before refreshViews reads the count and the
        // adapter data.
        state.refreshCheckedState()
        refreshViews()
    }

    override fun setGroupExpanded(section: Int, isExpanded: Boolean) {
        val state = getState()
        // Kept so onSelectionChanged can restore each group's expansion after a redraw.
        state.expandedGroups[section] = isExpanded
    }

    override fun onChildChecked(group: Int, child: Int, checked: Boolean) {
        val state = getState()
        val groupItem = state.storageDataList[child]
        val childItem = groupItem.items[group]
        val checkedItems = state.checkedItems
        // Both branches refresh the view model before the views, as the group check does.
        if (!checked) {
            checkedItems.remove(childItem.detail.item.itemId)
            state.refreshCheckedState()
            refreshViews()
            return
        }
        val insertItem = InventoryMergeViewModel.CheckMergeItemValue(groupItem.owner, child, group)
        checkedItems[childItem.detail.item.itemId] = insertItem
        state.refreshCheckedState()
        refreshViews()
    }

    /**
     * Mode 6 dialog; its callback runs the merge block against the app database and then shows the
     * abort dialog.
     */
    override fun runMergeTransaction() {
        val dlg = taskRunnerDialog ?: return
        dlg.show(6, getState().storageDataList, {
            val applicationContext = SightApplication.instance.getApplicationContext()
            val mergeBlock = MergeTransactionBlock(8)
            val appDatabase = AppDatabase.getInstance(applicationContext, "app.db")
            val mergeResult = if (appDatabase == null) {
                null
            } else {
                // setTransactionSuccessful is reached only if execute returns, and endTransaction
                // in the finally block closes the transaction either way, so a failing block
                // leaves nothing committed.
                val database = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val result = mergeBlock.execute(database)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
            // fails when the database could not be opened
            mergeResult!!
            showAbortDialog(this)
        })
    }

    /**
     * finish sets the result before the exit transition is applied.
     */
    override fun onReady() {
        this.finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun setLoading(beginLoading: Boolean) {
        // Hides the list, the count row, the empty view and any warning behind the progress bar;
        // false hands back to showContent.
        if (beginLoading) {
            this.contentLayout?.visibility = View.GONE
            this.progressLayout?.visibility = View.GONE
            this.emptyLayout?.visibility = View.GONE
            hideWarning()
            this.showProgressBar()
        } else {
            showContent()
        }
    }

    override fun onMergeRequest(request: BulkMergeAction) {
        val dlg = taskRunnerDialog ?: return
        dlg.showWithCallbacks(5, getState().storageDataList, MergeRequestAction(request), MergeFinishAction(this))
    }

    /**
     * The result is always RESULT_OK; callers tell this screen apart by RESULT_ACTION and learn
     * whether a merge started from EXTRA_MERGED.
     */
    override fun finish() {
        val intent = Intent().putExtra(SharedConstants.RESULT_ACTION, "ItemMergeActivity")
        intent.putExtra(SharedConstants.EXTRA_MERGED, finishedOk)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onSelectionChanged(count: Int, mergeable: Boolean) {
        // A mergeable selection only shows the duplicate warning, and showWarning already restores
        // content and dismisses the progress dialog.
        if (mergeable) {
            showWarning("Item_Merge_Duplicate_Blank", null)
            return
        }
        this.hideWarning()
        findViewById<TextView>(R.id.txt_available_count)
            .text =
            ResourceHelper.ResourceLookup.resolveString(this, "format_data_list_number", listOf(count.toString()))
        this.progressLayout?.visibility = View.VISIBLE
        this.refreshViews()
        val groups = this.adapter?.getGroupCount() ?: 0
        var i = 0
        while (i < groups) {
            // groups without a stored state start expanded
            if (getState().expandedGroups[i] == null) {
                getState().expandedGroups[i] = true
            }
            if (getState().expandedGroups[i] == true) {
                this.listView?.expandGroup(i)
            } else {
                this.listView?.collapseGroup(i)
            }
            i++
        }
        this.setLoading(false)
        // Clears the adapter's refreshing flag only on this path; refreshViews sets it each time.
        if (this.scrollToTop) {
            this.listView?.setSelection(0)
            this.scrollToTop = false
            this.adapter?.refreshing = false
        }
        this.dismissProgressDialog()
        this.contentLayout?.visibility = View.VISIBLE
    }

    /**
     * Hides the list but calls showContent, so the warning is visible instead of the progress bar.
     */
    override fun showWarning(packResPrefix: String, configure: View.OnClickListener?) {
        this.showWarningWithDetails(packResPrefix, null, configure)

        this.contentLayout?.visibility = View.GONE

        this.showContent()

        this.dismissProgressDialog()
    }

    override fun requestReload() {
        // The presenter is marked stopped even when no dialog exists; mode 2 takes no storage data
        // or callbacks.
        presenter?.stopped = true
        val dlg = taskRunnerDialog ?: return
        dlg.showWithCallbacks(2, emptyList(), null, null)
    }

    override fun onDiscard() {
        // Mode 1 without a callback, then the progress dialog is dismissed as in onClose.
        this.taskRunnerDialog?.show(1, getState().storageDataList)
        this.dismissProgressDialog()
    }

    companion object {

        const val DEFAULT_INDEX = 0

        fun showAbortDialog(frame: ItemMergeActivity) {
            val message = DialogMessage.shared.message("Item_Merge_Duplicate_Ng_Abort")
            val dialog = ConfirmDialog(frame, message, null)
            // The activity and the number 22 are passed to BillingRestrictionListener as they
            // stand.
            dialog.dismissListener = BillingRestrictionListener(frame, 22)
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after the base setup, the layout, presenter and
        // loading are skipped.
        if (isFinishing) {
            return
        }

        this.applyCloseTransition(R.anim.slide_from_bottom)
        this.applyOpenTransition(R.anim.slide_to_bottom)

        val app = getApplicationContext() as SightApplication
        this.myCharacter = app.getMyCharacter()
        setContentView(R.layout.activity_item_merge)
        // Missing or mistyped extras give null, and refreshViews and startMerge then throw on
        // their non-null reads.
        this.selectedItem = getIntent().getSerializableExtra("SELECTED_INVENTORY") as? ItemListDto.Inventory
        // The same create-if-absent lookup of StorageManager.instance is repeated in onCreate's
        // load task and in onWindowFocusChanged.
        val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
        val itemStorages = manager.getInventoryList()
        this.inventoryList = itemStorages.toMutableList()
        this.setNavButtonsVisible(true)
        this.setTitleRes(R.string.i031_title)

        val repository = ItemRepository()
        this.itemRepository = repository
        this.presenter = MergeContract(
            this,
            repository,
            getState()
        )
        // Created after the presenter, so every dialog callback can reach it.
        taskRunnerDialog = ProgressDialog(this, 0, 0, "Item_Merge_Duplicate_Progress").apply { initViews(false) }
        registerResultCallback(CallbackResultListener(this, 12))
        this.setLoading(true)
        getState()
        // Loads storage through the presenter with the dialog helper as its follow-up when storage
        // is not yet loaded; otherwise it calls the helper directly.
        val loadTask = loadTask@{
            val mc = presenter ?: return@loadTask
            val showDialog = MessageDialogHelper(this)
            val storage = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
            val hasStorageData = storage.isLoaded
            if (!hasStorageData) {
                mc.loadStorage(showDialog)
            } else {
                showDialog()
            }
        }
        // Reads env/v2/location/<app_location> from Firestore. A failed read and a synchronous
        // exception both run loadTask, and a successful read hands it to EnvLocationCallback.
        try {
            FirebaseProvider.getFirestore()
                .collection("env")
                .document("v2")
                .collection("location")
                .document(SettingUtil.getString("app_location"))
                .get()
                .addOnSuccessListener(TaskSuccessListener(8, EnvLocationCallback(loadTask)))
                .addOnFailureListener(CallbackResultListener(loadTask, 23))
        } catch (e: Exception) {
            loadTask()
        }
    }

    /**
     * Pushes the view model's storage list into the adapter, updates the count, summary and
     * estimated seconds, and enables the merge button only when at least one item is checked. For
     * example, 0 checked leaves it disabled and 1 enables it. Throws if no inventory is selected.
     */
    fun refreshViews() {
        this.adapter?.let {
            it.refreshing = true
            it.storageDataList = this.getState().storageDataList
            it.notifyDataSetChanged()
        }
        this.countText?.text = this.getState().checkedItems.size.toString()
        this.presenter?.updateSummary(this.selectedItem!!)
        this.timeText?.let { timeView ->
            val time: Int = this.presenter?.calculateSeconds(this.selectedItem!!) ?: 0
            timeView.text = ResourceHelper.ResourceLookup.resolveString(this, "format_time_seconds", listOf(time.toString()))
        }
        if (this.getState().checkedItems.size > 0) {
            this.confirmButton?.isClickable = true
            this.confirmButton?.isEnabled = true
        } else {
            this.confirmButton?.isClickable = false
            this.confirmButton?.isEnabled = false
        }
    }

    fun bindSelectedItem(itemListDto: ItemListDto.Inventory) {
        this.selectedItem = itemListDto
        this.selectedItemView?.findViewById<QUANEFENAppIcon>(R.id.icon_inventory)?.setText(itemListDto.icon.toInt())
        this.selectedItemView?.findViewById<TextView>(R.id.txt_inventory_name)?.text = itemListDto.name
        // A null count shows an empty string; otherwise it shows count, COUNT_SEPARATOR, capacity.
        this.selectedItemView?.findViewById<TextView>(R.id.txt_count)?.text = if (itemListDto.count != null) {
            "${itemListDto.count}${SharedConstants.COUNT_SEPARATOR}${itemListDto.capacity}"
        } else {
            ""
        }
        // Loading is shown before the presenter check, so with no presenter it stays on.
        this.setLoading(true)
        val mc = this.presenter ?: return
        mc.loadInventory(itemListDto)
    }

    /**
     * Any open dialog is dismissed before the reference is dropped, so no window outlives the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        val dlg = taskRunnerDialog ?: return
        val send = dlg.currentDialog
        if (send == null) {
            this.taskRunnerDialog = null
            return
        }
        send.dismiss()
        this.taskRunnerDialog = null
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            return
        }
        if (!this.reloadUnits) {
            return
        }
        // Old checks refer to the pre-merge storage, so they are cleared before the list is
        // re-read.
        this.getState().checkedItems.clear()
        val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
        val itemStorages = manager.getInventoryList()
        this.inventoryList = itemStorages.toMutableList()
        // Matches on ownerId and inventoryId; if the inventory no longer exists, the screen keeps
        // its current views and the reload flag is cleared.
        this.selectedItem = this.inventoryList.firstOrNull {
            it.ownerId == this.selectedItem?.ownerId && it.inventoryId == this.selectedItem?.inventoryId
        }
        val selected = this.selectedItem
        if (selected == null) {
            this.reloadUnits = false
            return
        }
        this.bindSelectedItem(selected)
        val mc = this.presenter
        if (mc == null) {
            this.reloadUnits = false
            return
        }
        mc.loadInventory(this.selectedItem!!)
        this.reloadUnits = false
    }

    /**
     * With a dialog, the error is shown in mode 4 with the notifier wrapped for its callback; in
     * both cases the progress dialog is dismissed.
     */
    override fun onStorageError(frame: ExceptionNotifier) {
        val dlg = taskRunnerDialog
        if (dlg == null) {
            this.dismissProgressDialog()
            return
        }
        dlg.show(4, getState().storageDataList, NullableCallbackInvoker(frame))
        dismissProgressDialog()
    }

    override fun onClose() {
        taskRunnerDialog?.show(3, getState().storageDataList)
        dismissProgressDialog()
    }
}
