/*
 * Reads the stored items for a character and key in the background. When it finishes, it runs the
 * optional callback and shows the list.
 */
package app.presenter

import app.chat.message.CoroutineTask
import app.db.repo.getStorageItems
import app.dto2.ItemListDto

class CharacterItemLoadTask(
    val characterId: String,
    val key: String,
    val onDone: (() -> Unit)?,
    val owner: ItemMover
) : CoroutineTask.TaskHost<List<ItemListDto.ItemEntry>> {
    override fun onStart() {}

    override fun fetchResult(): List<ItemListDto.ItemEntry> {
        return getStorageItems(characterId, key)
    }

    override fun onComplete(result: List<ItemListDto.ItemEntry>) {
        onDone?.invoke()
        // The result goes to the view as a map with a single entry under key.
        owner.itemListView.showItems(mapOf(key to result))
    }
}
