/*
 * Makes the chat room repository's snapshot available to the UI as LiveData. At construction it
 * sets itself as the singleton repository's listener and replaces any earlier one. On each
 * progress notification it reads the snapshot and sets it inside a coroutine on the ViewModel's
 * scope.
 */
package app.blocklist

import android.content.Context
import androidx.lifecycle.ViewModel
import app.addressbook.sync.AppDbUtils
import app.request.ChatRoomListener
import app.request.ChatRoomRepository
import com.quanefen.sight.common.util.ResourceHelper
import kotlinx.coroutines.launch

class SettingsViewModel : ViewModel(), ChatRoomListener {
    var talkGroupStatus =
        androidx.lifecycle.MutableLiveData<ChatRoomRepository.ChatRoomSnapshot>()

    init {
        ChatRoomRepository.getInstance().listener = this
    }

    override fun onCleared() {
        super.onCleared()
        val repository = ChatRoomRepository.getInstance()
        // It clears the listener only if it is still the registered one, so a newer ViewModel that
        // has since registered stays attached.
        if (repository.listener === this) {
            repository.listener = null
        }
    }

    override fun onSettingsCleared() {
    }

    override fun onSettingsChanged() {
    }

    override fun notifyTalkGroupProgressStatus() {
        AppDbUtils.getViewModelScope(this@SettingsViewModel).launch() {
            val status = ChatRoomRepository.getInstance().snapshot
            talkGroupStatus.setValue(status)
        }
    }

    inner class TaggedMessage(val position: Int, val label: String, val context: Context) {
        override fun toString(): String {
            // The label is treated as a resource name, so anything that shows this object through
            // toString shows the resolved string.
            return ResourceHelper.ResourceLookup.resolveString(context, label, null)
        }
    }
}
