/*
 * Builds the block list from a members result: one lookup fetches the stored characters for all
 * member cids, and each found one is copied with a fresh random addressBookId and section
 * "blockList". The list is then sorted by the comparator chain, fresh copies are handed to
 * onComplete, and finally the list is saved on the IO dispatcher. A null result yields an empty
 * list and saves nothing.
 */
package app.addressbook.sync

import app.dto.AddressBookCharacterDto
import app.dto2.MembersResult
import app.sort.PrimarySortComparator
import app.sort.QuaternarySortComparator
import app.sort.QuinarySortComparator
import app.sort.SecondarySortComparator
import app.sort.TertiarySortComparator
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class BlockListMembersHandler(
    private val onComplete: ((List<AddressBookCharacterDto>) -> Unit)?,
    private val repository: AddressBookRepository
) : (MembersResult?) -> Unit {

    override fun invoke(result: MembersResult?) {
        if (result == null) {
            onComplete?.invoke(emptyList())
            return
        }

        val values = mutableListOf<AddressBookCharacterDto>()
        val addressBookDao = repository.database.addressBookDao()
        // Members with no stored row are dropped. Output order follows result.members, so a cid
        // listed twice gives two entries with different ids.
        val existingResult = addressBookDao.findByCids(result.members)

        for (i in result.members) {
            val character = existingResult.find { it.cid == i }
            if (character != null) {
                val copy = character.copy()
                copy.addressBookId = UUID.randomUUID().toString()
                copy.sectionId = "blockList"
                values.add(copy)
            }
        }

        values.sortWith(
            QuinarySortComparator(
                QuaternarySortComparator(
                    TertiarySortComparator(
                        PrimarySortComparator<AddressBookCharacterDto>().then(SecondarySortComparator())
                    )
                )
            )
        )

        // 呼び出し元にはコピーを渡す
        onComplete?.invoke(values.map { it.copy() })

        // The save is launched after the callback returns and is not awaited. Because the callback
        // got separate copies, changes it makes to them do not reach the saved entries.
        CoroutineScope(Dispatchers.IO).launch {
            repository.saveBlockList(values)
        }
    }
}
