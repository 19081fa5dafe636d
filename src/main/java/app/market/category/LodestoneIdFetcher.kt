/*
 * When invoked, looks up the target character's cached entry by its cid and passes that entry's
 * Lodestone id to the comparator's onIdFetched callback.
 */
package app.market.category

import app.db.repo.DataCache
import app.dto.AddressBookCharacterDto

/**
 * キャッシュからキャラクターのLodestone IDを取得して通知する
 */
class LodestoneIdFetcher(
    val targetCharacter: AddressBookCharacterDto,
    val callback: ItemComparator
) : () -> Unit {

    /**
     * キャッシュが無ければ何もしない
     */
    override fun invoke() {
        val cache = DataCache.get(targetCharacter.cid) ?: return
        callback.onIdFetched(cache.lodestoneCid)
    }
}
