/*
 * Acts as a CoroutineTask host that loads stored items of one kind for the owner's character and
 * shows them under that kind. fetchResult picks the storage types for the kind and queries the
 * database. onComplete casts the result and hands it to the item view. Kind 2, bag and crystal,
 * chains a new host for kind 3, the chocobo bag, so one load of kind 2 shows both in order.
 */
package app.presenter

import com.quanefen.sight.SightApplication
import app.chat.message.CoroutineTask
import com.quanefen.sight.app.db.repo.DatabaseUtils

class InventoryLoadCallback(private val kind : Int, private val owner : RetainerItemHolder) : CoroutineTask.TaskHost<Any?> {
    override fun onStart() {
    }

    override fun onComplete(result : Any?) {
        // Unchecked cast; the empty map returned for a foreign world also passes here because it
        // holds no entries.
        val results = result as Map<String, List<app.dto2.ItemListDto.ItemEntry>>
        val view = owner.itemView
        view.showStorageItems(kind, results)

        // 続けてチョコボかばんを読み込む
        if (kind == 2) {
            // Only kind 2 chains a follow-up; kinds 3 and 4 stop after showing their own items.
            val future = CoroutineTask(InventoryLoadCallback(3, owner)) // コールバックにさらにコールバックを指定
            owner.listener.execute(future)
        }
    }

    override fun fetchResult() : Any? {
        val whereType = mutableListOf<String>()
        when (kind) {
            2 -> {
                // 2: バッグ・クリスタル
                if (!owner.isForeignWorld) {
                    whereType.add("bag")
                    whereType.add("crystal")
                    return DatabaseUtils.getStorageByTypes(owner.characterId, whereType)
                }
                // For a foreign world, kinds 2 and 3 skip the query and return an empty map, so
                // those kinds show nothing.
                return mutableMapOf<String, MutableList<String>>()
            }
            3 -> {
                // 3: チョコボかばん
                if (!owner.isForeignWorld) {
                    whereType.add("chocoboBagFree")
                    val r = SightApplication.instance.isPremiumRole()
                    // A non-premium user queries only the free chocobo bag; a premium user adds
                    // the paid bag, so the query covers two types.
                    if (!r) return DatabaseUtils.getStorageByTypes(owner.characterId, whereType)
                    whereType.add("chocoboBagPaid")
                    return DatabaseUtils.getStorageByTypes(owner.characterId, whereType)
                }
                return mutableMapOf<String, MutableList<String>>()
            }
            // Unlike kinds 2 and 3, kind 4 is not gated on isForeignWorld and is queried either
            // way.
            4 -> {
                // 4: アーマリーチェスト
                whereType.add("armoryChest")
            }
        }
        // Reached by kind 4 and by any unlisted kind; for an unlisted kind whereType stays empty.
        return DatabaseUtils.getStorageByTypes(owner.characterId, whereType)
    }
}
