/*
 * Ties Firestore networking and chat-room syncing to the process being in the foreground, for
 * signed-in users only. Both onStart and onStop read SightApplication.instance.sessionKey, which
 * can load stored settings on its first read. They act only when that key is non-empty and a chat
 * app is returned. onStart turns networking on, resumes the chat-room repository and starts a
 * sync, while onStop turns networking off.
 */
package com.quanefen.sight

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quanefen.sight.common.util.FirebaseProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.request.ChatRoomRepository

class SightAppLifecycleObserver(application: SightApplication) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {
        val apiConfig = SightApplication.instance.sessionKey
        if (apiConfig != null && apiConfig.length > 0) {
            val chatApp = FirebaseProvider.getChatApp()
            if (chatApp != null) {
                val firestore = FirebaseProvider.getFirestore()
                firestore.enableNetwork()
                val chatRoomService = ChatRoomRepository.getInstance()
                chatRoomService.resume()
                val roomService = ChatRoomRepository.getInstance()
                // The sync runs on the Default dispatcher, so onStart returns to the main thread
                // without waiting for it.
                CoroutineScope(Dispatchers.Default).launch { roomService.syncChatRooms() }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {}

    /**
     * Turns Firestore networking off under the same conditions that onStart uses to turn it back on.
     */
    override fun onStop(owner: LifecycleOwner) {
        val sessionKey = SightApplication.instance.sessionKey
        if (sessionKey != null && sessionKey.length > 0) {
            val chatApp = FirebaseProvider.getChatApp()
            if (chatApp != null) {
                val firestore = FirebaseProvider.getFirestore()
                firestore.disableNetwork()
            }
        }
    }
}
