package app.addressbook.sync

import app.dto2.SyncStartResult
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Calls onComplete whether or not a result arrived; with a result, it also
 * starts the background update of the members.
 */
class SyncStartCallback(
    private val onComplete: (() -> Unit)?,
    private val repository: AddressBookRepository,
    private val members: List<String>
) : (SyncStartResult?) -> Unit {
    
    override fun invoke(result: SyncStartResult?) {
        if (result != null) {
            // Fires before syncMembers starts, so completion does not mean the members are synced,
            // and sync failures never reach it.
            onComplete?.invoke()
            CoroutineScope(Dispatchers.IO).launch {
                repository.syncMembers(members)
            }
        } else {
            onComplete?.invoke()
        }
    }
}
