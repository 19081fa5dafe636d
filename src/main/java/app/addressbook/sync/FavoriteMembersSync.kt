/*
 * Turns a members result into a sorted favorite list. It looks up characters by cid, keeps only
 * those found, and gives each a fresh ID in the favorite section. It sorts them and hands copies
 * to the callback, then saves the list in the background. A null result yields an empty list and
 * nothing is saved.
 */
package app.addressbook.sync

import app.dto.AddressBookCharacterDto
import app.dto2.MembersResult
import app.sort.FifthOrderComparator
import app.sort.FirstOrderComparator
import app.sort.FourthOrderComparator
import app.sort.SecondOrderComparator
import app.sort.ThirdOrderComparator
import com.quanefen.sight.repository.AddressBookRepository
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoriteMembersSync(
    private val callback: ((List<AddressBookCharacterDto>) -> Unit)?,
    private val repository: AddressBookRepository
) : (MembersResult?) -> Unit {
    
    override fun invoke(result: MembersResult?) {
        if (result != null) {
            // 存在するキャラクターのみを扱う
            val trueMembers = ArrayList<AddressBookCharacterDto>()
            val dao = repository.database.addressBookDao()
            // The lookup runs synchronously on whichever thread invokes this.
            val characters = dao.findByCids(result.members)
            // Walks result.members, not the query result. Each duplicate cid adds another entry
            // with its own UUID.
            result.members.forEach { member ->
                characters.firstOrNull { it.cid == member }?.let { character ->
                    // Copy with a new ID for the favorite list
                    val trueMember = character.copy(
                        addressBookId = UUID.randomUUID().toString(),
                        sectionId = "favoriteList"
                    )
                    trueMembers += trueMember
                }
            }
            
            // The sort is stable, so entries that compare equal keep their result.members order.
            trueMembers.sortWith(
                FifthOrderComparator(
                    FourthOrderComparator(
                        ThirdOrderComparator(
                            FirstOrderComparator<AddressBookCharacterDto>() then SecondOrderComparator()
                        )
                    )
                )
            )
            
            // The callback gets objects distinct from the ones passed to saveFavoriteMembers.
            val list = trueMembers.map { member -> member.copy() }
            callback?.invoke(list)
            
            // Store the favorite members in the background
            CoroutineScope(Dispatchers.IO).launch {
                // The save is not awaited, so the callback has already run before it completes.
                repository.saveFavoriteMembers(trueMembers)
            }
        } else {
            callback?.invoke(emptyList())
        }
    }
}
