/*
 * Records the fetched entry count for the character in the shared StorageManager, creating and
 * storing one if none exists, then calls onDone. A null list does neither.
 */
package app.presenter

import app.dto2.ItemListDto
import app.state.StorageManager

class ScheduleFetchHandler(private val characterId: String, private val onDone: (() -> Unit)?) : (ItemListDto?) -> Unit {
    override fun invoke(itemListDto: ItemListDto?) {
        if (itemListDto != null) {
            val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
            manager.setEntryFlag(itemListDto.entries.size, characterId)
            onDone?.invoke()
        }
    }
}
