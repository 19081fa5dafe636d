package app.presenter

import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.db.repo.ItemListSaveQuery
import app.db.repo.RetainerRepository
import app.db.repo.getCharacterInfo
import app.db.repo.getStorageItems
import app.dto2.ItemListDto
import app.request.ItemProvider
import app.state.StorageManager
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Runs once the character's items are fetched: builds the storage list and shows it.
 */
class StorageRefreshAction(private val owner: StoragePresenter) : (ItemListDto?) -> Unit {
    override fun invoke(list: ItemListDto?) {
        buildStorages()
        owner.refreshStorageList()
    }

    companion object {
        /**
         * Fetches the character's items, the retainer list and each retainer's items into app.db,
         * builds the storages and runs [onDone]; the first failure goes to [onFailure] instead.
         */
        fun reload(onDone: () -> Unit, onFailure: (Exception) -> Unit) {
            val provider = ItemProvider.getInstance()
            // Every storage is read again, so none that emptied keeps its old items.
            StorageManager.instance?.characterData?.clear()
            provider.fetchItemList(onSuccess = {
                var failed = false
                provider.syncRetainers({ failed = true; onFailure(it) }, {
                    if (!failed) fetchRetainers(RetainerRepository.loadActiveRetainers().map { it.retainerId }, onDone, onFailure)
                })
            }, onFailure = onFailure, disablePresetErrorDialog = true)
        }

        private fun fetchRetainers(ids: List<String>, onDone: () -> Unit, onFailure: (Exception) -> Unit) {
            if (ids.isEmpty()) {
                buildStorages()
                onDone()
                return
            }
            ItemProvider.getInstance().fetchRetainerItems(ids[0], onSuccess = { list ->
                if (list != null) save(ids[0], list)
                fetchRetainers(ids.drop(1), onDone, onFailure)
            }, onFailure = onFailure, disablePresetErrorDialog = true)
        }

        /** Keeps a retainer's fetched bag in app.db and in the shared cache. */
        private fun save(retainerId: String, list: ItemListDto) {
            val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db") ?: return
            val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                ItemListSaveQuery(retainerId, list).execute(db)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }

        /**
         * The character's bag, its chocobo saddlebag (when it may be shown) and each retainer's
         * bag, with their item counts, as the shared StorageManager keeps them.
         */
        fun buildStorages(): List<ItemListDto.Inventory> {
            val app = SightApplication.instance
            val me = app.getMyCharacterId()
            fun storage(cid: String, type: String, name: String, icon: Int, max: String) = ItemListDto.Inventory(
                "$cid:$type", cid, type, name, icon.toString(), "valid", false,
                getStorageItems(cid, type).size, SightRepository.getCategoryIdByName(max), 0
            )
            val list = arrayListOf(storage(me, "bag", app.getString(R.string.storage_name_bag), R.string.ICON_storage_character_bag, "STORAGE_MAX_CHARACTER"))
            if (getCharacterInfo(me)?.chocoboEnabled != false) {
                list += storage(me, "chocoboBagFree", app.getString(R.string.storage_name_chocobo_bag_all), R.string.ICON_storage_chocobo, "STORAGE_MAX_CHOCOBO")
            }
            for (retainer in RetainerRepository.loadActiveRetainers()) {
                list += storage(retainer.retainerId, "bag", retainer.retainerName, R.string.ICON_storage_retainer, "STORAGE_MAX_RETAINER")
            }
            val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
            manager.items.clear()
            manager.items.addAll(list)
            return list
        }
    }
}
