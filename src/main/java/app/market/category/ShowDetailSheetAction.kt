/*
 * Caches an entry's payload, then shows a character detail sheet for characterId. A null entry or
 * payload returns before caching, and an existing sheet under the same tag blocks a second one.
 */
package app.market.category

import app.db.repo.DataCache
import app.dto2.EntryData
import com.quanefen.sight.view.BaseDrawerActivity

class ShowDetailSheetAction(
    private val activity: BaseDrawerActivity,
    private val characterId: String,
) : (EntryData?) -> Unit {

    override fun invoke(entry: EntryData?) {
        val payload = entry?.payload ?: return

        DataCache.store(payload)

        val tag = "CharacterDetailBottomSheetFragment"
        val fm = activity.supportFragmentManager

        if (fm.findFragmentByTag(tag) != null) return

        val sheet = CharacterDetailSheet(characterId)
        sheet.show(fm, tag)
    }
}
