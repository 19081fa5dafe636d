/*
 * Takes address book sections keyed by ListType, picks the FAVORITE_LIST entry and refreshes
 * FavoriteListActivity from the characters of its first section. The characters are sorted by a
 * chain of comparators, each wrapping the one before. Then the blank-list warning is shown or
 * hidden, the activity's favorites selection is cut down to characters still present, the adapter
 * gets the sorted list and the progress dialog is dismissed. A missing or empty entry, or a first
 * section with null characters, returns before any of these steps, so the progress dialog stays
 * open in those cases.
 */
package app.ui.handlers

import animation.DeletedFirst
import animation.SightUsersFirst
import animation.ThenByNameComparator
import animation.ThenByDataCenterComparator
import animation.ThenByWorldComparator
import app.callback.Callback2
import app.data.AddressBookSectionData
import app.favorite.FavoriteCharacter
import app.model.ListType
import app.sort.ThenComparator
import com.quanefen.sight.view.FavoriteListActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

class FavoriteListUpdater(
    private val activity: FavoriteListActivity
) : Callback2 {
    override fun invoke(p1: Any?) {
        val categoryId = ListType.FAVORITE_LIST
        val map = p1 as Map<ListType, List<AddressBookSectionData>>

        var data = map[categoryId]
        if (data != null) {
            if (data.isNotEmpty()) {
                val favoriteActivity = activity
                val firstSection = data.firstOrNull()
                if (firstSection != null) {
                    // Null characters end the call here. An empty list goes on, so the blank
                    // warning shows and the selection is cleared.
                    val sortedData = firstSection.characters ?: return

                    // two combined orders, then three further tie-breakers
                    val firstOrder = SightUsersFirst<FavoriteCharacter>()
                    val secondOrder = DeletedFirst<FavoriteCharacter>()
                    val combinedOrder = ThenComparator(firstOrder, secondOrder)
                    val thirdOrder = ThenByDataCenterComparator<FavoriteCharacter>(combinedOrder)
                    val fourthOrder = ThenByWorldComparator<FavoriteCharacter>(thirdOrder)
                    var sortOrder = sortedData.sortedWith(ThenByNameComparator<FavoriteCharacter>(fourthOrder));
                    if (sortOrder.isEmpty()) {
                        var bannerParam = HashMap<String, List<String>>()
                        val list = listOf(favoriteActivity!!.getString(R.string.LANG_lodestone))
                        bannerParam.put(SharedConstants.BUTTON_ACTION, list)
                        favoriteActivity!!.showWarningWithDetails("Address_Favorite_Blank", bannerParam, null)
                    } else {
                        favoriteActivity!!.hideWarning()
                    }
                    // Players no longer listed (removed) leave the selection
                    favoriteActivity!!.favorites.retainAll { picked -> sortOrder.any { it.cid == picked.cid } }
                    favoriteActivity!!.adapter?.updateItems(sortOrder)

                    favoriteActivity!!.dismissProgressDialog()
                }
            }
        }
    }
}
