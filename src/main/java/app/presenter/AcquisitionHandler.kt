/*
 * Handles a character acquisition response by showing the character skill, then turning each
 * (action type, acquisition id) pair into a catalog id and passing all of them to the view. Each
 * lookup tries the shared item action cache first, creating the cache if it is missing. On a miss
 * it queries the game database inside a transaction and adds any row it finds to the cache. Pairs
 * that match nothing are skipped.
 */
package app.presenter

import app.blocklist.StatusIndicator
import app.cache.ItemActionCache
import app.chat.message.AppDatabase
import app.db.repo.FindItemActionQuery
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.CharacterAcquisitionResponse
import net.sqlcipher.database.SQLiteDatabase

class AcquisitionHandler(val owner: WorldSubscriptionManager) : (CharacterAcquisitionResponse?) -> Unit {

    /**
     * Loading is hidden and status set to WAIT before the null check, so even a null response
     * never leaves the view loading.
     */
    override fun invoke(response: CharacterAcquisitionResponse?) {
        owner.view.hideLoading()
        owner.view.setStatus(StatusIndicator.Status.WAIT)
        response ?: return

        owner.view.showCharacterSkill(response.toCharacterSkill())

        val catalogIdList = mutableListOf<Int>()
        for(entry in response.acquisition.toAcquisitionMap()) {
            for(acquisitionId in entry.value) {
                // Lazily create the shared cache
                var cache = ItemActionCache.sharedInstance
                if (cache == null) {
                    cache = ItemActionCache()
                    ItemActionCache.sharedInstance = cache
                }
                // A cached entry counts only if both the action type and the acquisition id match.
                var item = cache.helper.fifteenthItems.find {
                    it.actionType == entry.key && it.acquisitionId == acquisitionId
                }
                if(item == null) {
                    // Not cached yet: look it up in the game database
                    val context = SightApplication.instance.applicationContext
                    val query = FindItemActionQuery(entry.key, acquisitionId)
                    val dbHelper = AppDatabase.getInstance(context, "game.sqlite")
                    if (dbHelper != null) {
                        // endTransaction sits in finally so the transaction closes even if the
                        // query throws; setTransactionSuccessful is reached only when it does not.
                        val database: SQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(dbHelper, dbHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            item = query.execute(database)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    }
                    // Unresolved pairs are dropped, so the list passed to the view can be shorter
                    // than the number of acquisition ids.
                    if (item == null) continue
                    var l = ItemActionCache.sharedInstance
                    if (l == null) {
                        l = ItemActionCache()
                        ItemActionCache.sharedInstance = l
                    }
                    val helper = l.helper
                    helper.fifteenthItems.addAll(listOf(item))
                    // Keeps the first entry for each catalog id. With {A, 1, catalog 7} cached, a
                    // new {B, 2, catalog 7} is removed again, so B/2 is looked up in the database
                    // every time, though its catalog id is still added below.
                    helper.fifteenthItems = helper.fifteenthItems.distinctBy {
                        it.catalogId
                    }.toMutableList()
                }
                catalogIdList.add(item.catalogId)
            }
        }

        owner.view.showAcquiredCatalogIds(catalogIdList)
    }
}
