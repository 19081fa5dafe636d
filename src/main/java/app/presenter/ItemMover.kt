/*
 * Sends item requests through ItemProvider (retainer listings, merge, transfer, move, sell or
 * delete) and passes the results and errors to the DataView. On a successful merge, move or sell,
 * the server result is written into the local "app.db" inside a transaction before the view is
 * told. The hasChanged flag holds the state the methods share: refresh sets it by comparing the
 * server and local versions, and transferItem, moveItems and sellOrDeleteItem read it to refuse
 * operations that involve a retainer. Because hasChanged starts false, those checks only take
 * effect after refresh has run.
 */
package app.presenter

import android.content.ContentValues
import app.chat.message.AppDatabase
import app.chat.message.CoroutineTask
import app.db.repo.DatabaseTask
import app.db.repo.ItemProcessTask
import app.db.repo.MergeItemsTask
import app.db.repo.getAccountInfo
import app.db.repo.getItem
import app.db.repo.getRetainerItems
import app.db.repo.getStorageItems
import app.db.repo.updateCharacterFlag
import app.dto2.ItemListDto
import app.dto2.ProcessItemDto
import app.listener.DataView
import app.request.ItemProvider
import app.request.BaseApiProvider
import app.request.MergeItemsRequest
import app.request.MoveItemsRequest
import app.request.SellItemRequest
import app.request.TransferItemRequest
import app.state.StorageManager
import app.ui.SalesHistoryState
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.ItemMergeResponse
import java.util.Calendar

/**
 * itemListView receives loading state, results and retry prompts for every request. taskRunner is
 * used only by refresh. loadItems starts its own CoroutineTask and does not go through it.
 */
class ItemMover(val itemListView: DataView, val taskRunner: SalesHistoryState) {
    /**
     * Stays false until refresh finds that the server and local versions differ. From then on it
     * blocks the retainer-related cases in the three operation methods.
     */
    var hasChanged = false

    /**
     * The task gets this presenter together with the list and the character id, and runs through
     * its own execute() call, not through taskRunner.
     */
    fun loadItems(characterId: String, items: ArrayList<String>) {
        CoroutineTask(
            CurrencyLoadTask(
                this,
                items,
                characterId
            )
        ).execute()
    }

    fun loadSoldPrices(
        characterId: String,
        callback: ((Map<String, List<ItemListDto.ItemEntry>>) -> Unit)?
    ) {
        // The first lambda given to fetchRetainerListings hides this loading state again.
        itemListView.setLoading(true)
        val request: ItemProvider = ItemProvider.getInstance()
        request.fetchRetainerListings(
            characterId, {
                itemListView.hideLoading() },
            onSuccess@{ dto: ItemListDto? ->
                if (dto == null) {
                    // A null response ends the handler here, so StorageManager, the database and
                    // the callback are all left untouched.
                    return@onSuccess
                }
                // The StorageManager singleton is created lazily when missing. updateInventoryItem
                // and refresh repeat the same pattern, so any of them can be the first caller.
                var storage = StorageManager.instance
                if (storage == null) {
                    storage = StorageManager()
                    StorageManager.instance = storage
                }
                // Records the number of listed items against this character id.
                storage.setEntryFlag(dto.items.size, characterId)
                val soldPrice: Long = dto.soldPrice.toLong()
                val totalExhibitionPrice: Long = dto.totalExhibitionPrice.toLong()
                val db = AppDatabase.getInstance(
                    SightApplication.instance.applicationContext,
                    "app.db"
                )
                // success stays null when no database instance is returned. The success!! below
                // then throws, and nothing after it in the handler runs.
                var success: Boolean? = null
                if (db != null) {
                    val database = db.getWritableDatabase(db.passphrase)
                    // In NORMAL mode SQLite releases its file lock when each transaction ends,
                    // instead of holding it as EXCLUSIVE mode does.
                    database.rawExecSQL("PRAGMA main.locking_mode = NORMAL")
                    database.beginTransaction()
                    try {
                        val values = ContentValues()
                        values.put("soldPrice", soldPrice)
                        values.put("totalExhibitionPrice", totalExhibitionPrice)
                        // Only the t_retainer row whose retainerId equals characterId is changed.
                        // If no such row exists, affected is 0 and success is false.
                        val affected: Int = database.update(
                            "t_retainer",
                            values,
                            "retainerId = ?",
                            arrayOf(characterId)
                        )
                        success = affected > 0
                        // The commit is marked only after the update returns. If update throws,
                        // endTransaction in finally ends the transaction without that mark, so the
                        // change is rolled back.
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                // Only the non-null state of success is asserted, so a zero-row update still goes
                // on to read the items and call the callback.
                success!!
                // This read happens after the transaction has ended.
                val retainerItems = getRetainerItems(characterId)
                // Passes the current time in epoch milliseconds with the flag set to true.
                updateCharacterFlag(
                    Calendar.getInstance().timeInMillis,
                    characterId,
                    true
                )
                if (callback == null) {
                    return@onSuccess
                }
                // The callback is optional. When it is null, the item map is read but not passed
                // anywhere.
                callback(retainerItems)
            },
            false
        )
    }

    fun mergeItems(
        type: String,
        storage: String,
        cid: String,
        itemTo: ItemListDto.ItemEntry,
        itemFrom: ItemListDto.ItemEntry
    ) {
        itemListView.setLoading(true)
        val request: BaseApiProvider = ItemProvider.getInstance()
        val fromItemId = itemFrom.item.itemId
        val toItemId = itemTo.item.itemId
        // On failure, loading is hidden before the retry prompt appears. The retry callback
        // receives itemFrom before itemTo, the reverse of this method's parameter order, plus this
        // presenter so it can repeat the merge.
        request.launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = MergeItemsRequest(type, storage, cid, fromItemId, toItemId),
                onSuccess = onSuccess@{ response: ItemMergeResponse? ->
                    if (response == null) {
                        return@onSuccess
                    }
                    val applicationContext = SightApplication.instance.applicationContext
                    // The arguments are the source item's catalogId converted with toInt(), the
                    // response's to and from values, the character id and the source item id.
                    val task: MergeItemsTask = MergeItemsTask(
                        itemFrom.item.catalogId.toInt(),
                        response.to,
                        response.from,
                        cid,
                        itemFrom.item.itemId
                    )
                    val db = AppDatabase.getInstance(
                        applicationContext,
                        "app.db"
                    )
                    var merged: Boolean? = null
                    if (db != null) {
                        val database = db.getWritableDatabase(db.passphrase)
                        database.rawExecSQL("PRAGMA main.locking_mode = NORMAL")
                        database.beginTransaction()
                        try {
                            // The task's Boolean result is committed whatever its value, because
                            // setTransactionSuccessful follows unconditionally.
                            merged = task.run(database)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    }
                    merged!!
                    // Both entries are fetched again after the transaction, so the view receives
                    // their state after the merge rather than the objects that were passed in.
                    itemListView.onItemsMerged(
                        type,
                        storage,
                        cid,
                        getItem(itemTo.item.itemId),
                        getItem(itemFrom.item.itemId)
                    )
                },
                onFailure = { e: Exception ->
                    itemListView.hideLoading()
                    itemListView.showRetry(
                        e, ItemMergeRetryCallback(
                            itemFrom,
                            itemTo,
                            this,
                            type,
                            storage,
                            cid
                        )
                    )
                },
                onCompleted = { itemListView.hideLoading() },
                disablePresetErrorDialog = true
            )
        )
    }

    /**
     * Each side counts as "character" when its characterId equals the session key, and as
     * "retainer" otherwise.
     */
    fun transferItem(quantity: Int, giver: ItemListDto.Inventory, recipient: ItemListDto.Inventory) {
        val sessionKey = SightApplication.instance.sessionKey
        val sourceType: String =
            if (giver.characterId == sessionKey) "character" else "retainer"
        val targetType: String =
            if (recipient.characterId == sessionKey) "character" else "retainer"
        // Only transfers between the two kinds are refused. For example, with session key "A",
        // giver "A" and recipient "B" give character to retainer, which is blocked while
        // hasChanged is true. Retainer to retainer passes.
        if (hasChanged && sourceType != targetType) {
            itemListView.reportNoChange()
            return
        }
        itemListView.setLoading(true)
        val request: BaseApiProvider = ItemProvider.getInstance()
        // The success, failure and completion handlers are callback objects that receive this
        // presenter and the transfer arguments.
        request.launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = TransferItemRequest(
                    quantity,
                    sourceType,
                    giver.characterId,
                    recipient.characterId,
                    targetType
                ),
                onSuccess = TransferSuccessCallback(quantity, giver, recipient, this),
                onFailure = TransferErrorCallback(quantity, giver, recipient, this),
                onCompleted = TransferCompleteCallback(this),
                disablePresetErrorDialog = true
            )
        )
    }

    fun moveItems(
        fromType: String,
        fromCid: String,
        fromStorage: String,
        toType: String,
        toCid: String,
        toStorage: String,
        itemIds: List<String>
    ) {
        // while the versions differ, moves to or from a retainer are refused
        if (hasChanged) {
            // With hasChanged true: retainer to retainer continues, retainer to any other type
            // logs the from_Retainer event, other to retainer logs the to_Retainer event, and
            // other to other continues. In each blocked case no loading state is set and no
            // request is sent.
            if (fromType == "retainer") {
                if (toType != "retainer") {
                    itemListView.logEvent("Item_Move_Ng_Wkt_from_Retainer")
                    return
                }
            } else if (toType == "retainer") {
                itemListView.logEvent("Item_Move_Ng_Wkt_to_Retainer")
                return
            }
        }
        itemListView.setLoading(true)
        val request: BaseApiProvider = ItemProvider.getInstance()
        // MoveItemsRequest takes the target as toCid, toStorage, toType, which is a different
        // order from this method's parameters.
        request.launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = MoveItemsRequest(
                    fromType, fromCid, fromStorage,
                    toCid, toStorage, toType, itemIds
                ),
                onSuccess = { _: Void? ->
                    val applicationContext = SightApplication.instance.applicationContext
                    val task: DatabaseTask = DatabaseTask(
                        0,
                        itemIds, toCid, toStorage
                    )
                    val dbHelper = AppDatabase.getInstance(
                        applicationContext,
                        "app.db"
                    )
                    var moved: Boolean? = null
                    if (dbHelper != null) {
                        val database = dbHelper.getWritableDatabase(dbHelper.passphrase)
                        database.rawExecSQL("PRAGMA main.locking_mode = NORMAL")
                        database.beginTransaction()
                        try {
                            // Records the new cid and storage for the moved item ids. The first
                            // DatabaseTask argument is passed as 0.
                            moved = task.updateItemStorage(database)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    }
                    val success: Boolean = moved!!
                    if (success) {
                        // The view hears of the move only when the local update reports true. A
                        // false result changes nothing on screen.
                        itemListView.notifyItemsChanged(fromCid, fromStorage, toCid, toStorage, itemIds)
                    }
                },
                onFailure = { e: Exception ->
                    itemListView.hideLoading()
                    itemListView.showStorageRetry(
                        e, SyncRetryAction(
                            this, fromType, fromCid, fromStorage, toType, toCid,
                            toStorage, itemIds
                        ),
                        toCid,
                        toStorage
                    )
                },
                disablePresetErrorDialog = true
            )
        )
    }

    fun sellOrDeleteItem(
        type: String, cid: String, storage: String, item: ItemListDto.ItemEntry,
        quantity: Int, inventory: ItemListDto.Inventory
    ) {
        // while the versions differ, retainer items can be neither sold nor deleted
        if (hasChanged && type == "retainer") {
            // Quantity 0 is logged as a delete and any other quantity as a sell. Either way the
            // method returns without a request.
            itemListView.logEvent(
                if (quantity == 0) "Item_Delete_Ng_Wkt_Retainer" else "Item_Sell_Ng_Wkt_Retainer"
            )
            return
        }
        itemListView.setLoading(true)
        val request: BaseApiProvider = ItemProvider.getInstance()
        val itemId = item.item.itemId
        request.launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = SellItemRequest(quantity, type, cid, storage, itemId),
                onSuccess = onSuccess@{ result: ProcessItemDto? ->
                    if (result?.result == null) return@onSuccess
                    // The handler exits early when the response or its result field is null.
                    val applicationContext = SightApplication.instance.applicationContext
                    // Receives the server result, the entry, the quantity and the inventory, and
                    // applies them within the transaction below.
                    val task: ItemProcessTask = ItemProcessTask(
                        result,
                        item,
                        quantity,
                        inventory
                    )
                    val dbHelper = AppDatabase.getInstance(
                        applicationContext,
                        "app.db"
                    )
                    var processed: Boolean? = null
                    if (dbHelper != null) {
                        val database = dbHelper.getWritableDatabase(dbHelper.passphrase)
                        database.rawExecSQL("PRAGMA main.locking_mode = NORMAL")
                        database.beginTransaction()
                        try {
                            processed = task.applyTo(database)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    }
                    // Throws when the database could not be obtained, skipping the view updates.
                    val success: Boolean = processed!!
                    if (success) {
                        // The target cid and storage are null because the item leaves storage
                        // rather than moving. A null itemId sends an empty id list.
                        itemListView.notifyItemsChanged(
                            cid, storage, null, null,
                            if (itemId != null) listOf(itemId) else ArrayList<String>()
                        )
                        // Only when exactly one unit was processed is the inventory owner's
                        // "currency" storage re-read and pushed to the view.
                        if (quantity == 1) {
                            val list = getStorageItems(
                                inventory.characterId, "currency"
                            )
                            itemListView.updateCurrency(inventory.characterId, list)
                        }
                    }
                },
                onFailure = { e: Exception ->
                    itemListView.hideLoading()
                    itemListView.showStorageRetry(
                        e, DeferredProcessRequest(
                            this,
                            type,
                            cid,
                            storage,
                            item,
                            quantity,
                            inventory
                        ),
                        cid,
                        storage
                    )
                },
                disablePresetErrorDialog = true
            )
        )
    }

    fun getItemsByCharacter(characterId: String, storageType: String): ArrayList<ItemListDto.ItemEntry?>? {
        // Wraps the result in a new ArrayList, so changing the returned list does not change the
        // list getStorageItems returned.
        return ArrayList(getStorageItems(characterId, storageType))
    }

    /**
     * Replaces the entry that has the same id at its position, or appends it when no entry
     * matches. For example, with ids [1, 2], a new entry with id 2 replaces index 1, and id 3 is
     * appended as a third element.
     */
    fun updateInventoryItem(newItem: ItemListDto.Inventory) {
        var storage = StorageManager.instance
        if (storage == null) {
            storage = StorageManager()
            StorageManager.instance = storage
        }
        val items = storage.items
        val oldItem = items.firstOrNull { it.id == newItem!!.id }
        if (oldItem == null) {
            items.add(newItem)
        } else {
            val index = items.indexOf(oldItem)
            items[index] = newItem
        }
    }

    fun refresh() {
        val accountInfo = getAccountInfo()
        // Any difference sets the flag; for example, server 5 against local 4 gives true, and
        // equal versions clear it.
        hasChanged = accountInfo.serverVersion != accountInfo.localVersion
        var storage = StorageManager.instance
        if (storage == null) {
            storage = StorageManager()
            StorageManager.instance = storage
        }
        // Both item lists are emptied and isDirty is reset before the reload is scheduled.
        storage.items.clear()
        storage.extraItems.clear()
        storage.isDirty = false
        // The session key may be null, and it is passed to the task as it is.
        val characterId: String? = SightApplication.instance.sessionKey
        taskRunner.runTask(
            CoroutineTask(
                ScheduleListAdapter(characterId, this)
            )
        )
    }
}
