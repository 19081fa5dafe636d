/*
 * Loads the retainer items for rid in a coroutine task and shows them in the holder's view. Only
 * after that does it start an inventory load task through the holder's listener.
 */
package app.presenter

import app.chat.message.CoroutineTask
import app.db.repo.getRetainerItems

class LoadCallback(val rid: String, val holder: RetainerItemHolder) : CoroutineTask.TaskHost<Map<String, List<ItemListing>>> {

    override fun onStart() {}
    override fun fetchResult(): Map<String, List<ItemListing>> = getRetainerItems(rid)
    override fun onComplete(result: Map<String, List<ItemListing>>) {
        holder.itemView.showRetainerItems(result)
        val t = CoroutineTask(InventoryLoadCallback(2, holder))
        holder.listener.startTask(t)
    }
}
