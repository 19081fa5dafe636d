package app.addressbook.sync

import app.dto2.MembersResult
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Calls onComplete whether or not a result arrived; with a result, it also
 * starts the background update of the members.
 */
class SyncReadyCallback(
    private val onComplete: (() -> Unit)?,
    private val repository: AddressBookRepository,
    private val members: List<String>
) : (MembersResult?) -> Unit {
    
    override fun invoke(result: MembersResult?) {
        if (result != null) {
            // Fires before updateMembers starts, so completion does not mean the members are
            // updated, and update failures never reach it.
            onComplete?.invoke()
            CoroutineScope(Dispatchers.IO).launch {
                repository.updateMembers(members)
            }
        } else {
            onComplete?.invoke()
        }
    }
}
