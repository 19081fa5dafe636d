/*
 * Takes a possibly null EntryData. When it carries a payload, it stores that payload in DataCache
 * and then has the owner sheet rebind.
 */
package app.market.category

import app.db.repo.DataCache
import app.dto2.EntryData

class EntryDataCallback(private val owner: CharacterDetailSheet) : (EntryData?) -> Unit {

    override fun invoke(it: EntryData?) {
        val payload = it?.payload ?: return
        DataCache.put(payload)
        owner.bindData()
    }
}
