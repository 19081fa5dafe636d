/*
 * fetchResult reads the character's equipment and armoryChest storage, and onComplete shows the
 * map it receives in the owner's item list view; onStart does nothing.
 */
package app.presenter

import app.chat.message.CoroutineTask
import app.db.repo.getStorageByTypes

class EquipmentLoadCallback(private val characterId: String, private val owner: ItemMover) : CoroutineTask.TaskHost<Map<*, *>> {
    override fun onStart() {}

    override fun onComplete(result: Map<*, *>) {
        owner.itemListView.showStorage(result)
    }

    override fun fetchResult(): Map<*, *>? {
        return getStorageByTypes(characterId, listOf("equipment", "armoryChest"))
    }
}
