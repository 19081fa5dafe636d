package app.presenter

import app.chat.message.CoroutineTask
import app.db.repo.loadAllStorage
import app.dto2.ItemListDto
import app.state.StorageManager

/**
 * ItemMover's reload after refresh: reads every storage of the character from the database, puts
 * it into the shared cache and shows it. Without a character nothing is loaded.
 */
class ScheduleListAdapter(
    private val characterId: String?,
    private val owner: ItemMover
) : CoroutineTask.TaskHost<Map<String, List<ItemListDto.ItemEntry>>?> {
    override fun onStart() {}

    override fun fetchResult(): Map<String, List<ItemListDto.ItemEntry>>? {
        val id = characterId ?: return null
        val storages = loadAllStorage(id)
        (StorageManager.instance ?: StorageManager().also { StorageManager.instance = it })
            .setCharacterStorage(id, storages)
        return storages
    }

    override fun onComplete(result: Map<String, List<ItemListDto.ItemEntry>>?) {
        owner.itemListView.showItemMap(result ?: return)
    }
}
