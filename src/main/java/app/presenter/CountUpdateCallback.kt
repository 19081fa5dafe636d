/*
 * Takes an item list, records its item count in the shared StorageManager under the key given as
 * storageManager, then runs the optional state callback. A null list does nothing.
 */
package app.presenter

import app.dto2.ItemListDto
import app.state.StorageManager

internal class CountUpdateCallback(
    val storageManager: String,
    val state: (() -> Unit)?,
) : (ItemListDto?) -> Unit {
    override fun invoke(dto: ItemListDto?) {
        val response = dto ?: return

        // Shared manager, created on first use.
        var sm = StorageManager.instance
        if (sm == null) {
            sm = StorageManager()
            StorageManager.instance = sm
        }
        val count = response.items.size
        sm.setEntryFlag(count, storageManager)

        state?.invoke()
    }
}
