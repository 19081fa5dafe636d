/*
 * Shows the storage list through GroupView and creates StorageManager.instance lazily if it is
 * null. When the manager has not loaded yet, it calls fetchItemList with StorageRefreshAction and
 * returns without showing anything.
 */
package app.presenter

import app.listener.GroupView
import app.request.ItemProvider
import app.state.StorageManager

class StoragePresenter(val storageSelectView: GroupView) {
    fun refreshStorageList() {
        var manager = StorageManager.instance
        if (manager == null) {
            manager = StorageManager()
            StorageManager.instance = manager
        }
        val loaded = manager.loaded

        if(!loaded) {
            ItemProvider.getInstance().fetchItemList(onSuccess = StorageRefreshAction(this))
            return
        }

        // The instance is read again, and created again if it is null, before the entries are
        // read.
        var currentManager = StorageManager.instance
        if (currentManager == null) {
            currentManager = StorageManager()
            StorageManager.instance = currentManager
        }
        val list = currentManager.getAllEntries()
        storageSelectView.showStorageList(list)
    }
}
