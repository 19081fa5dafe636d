package com.quanefen.sight

import androidx.lifecycle.d_2
import androidx.lifecycle.n_2
import com.quanefen.sight.common.util.FirebaseProvider
import dc.BuildersKt
import dc.e0_2
import dc.r0_2
import app.request.ChatRoomRepository

/**
 * Acts only while a non-empty session key and a chat app both exist; otherwise every callback does
 * nothing.
 */
class SightAppLifecycleObserver(application: SightApplication) : d_2 {

    override fun u(owner: n_2) {}

    override fun p(owner: n_2) {}

    override fun m(owner: n_2) {}

    /**
     * Turns Firestore networking back on, resumes the chat room repository and starts a background
     * room sync.
     */
    override fun b(owner: n_2) {
        val apiConfig = SightApplication.instance.sessionKey
        if (apiConfig != null && apiConfig.length > 0) {
            val chatApp = FirebaseProvider.getChatApp()
            if (chatApp != null) {
                val firestore = FirebaseProvider.getFirestore()
                firestore.enableNetwork()
                val chatRoomService = ChatRoomRepository.getInstance()
                chatRoomService.resume()
                val roomService = ChatRoomRepository.getInstance()
                BuildersKt.v(e0_2.a(r0_2.a), null, 0, { roomService.syncChatRooms() }, 3)
            }
        }
    }

    override fun c(owner: n_2) {}

    /**
     * Turns Firestore networking off under the same conditions that b uses to turn it back on.
     */
    override fun f(owner: n_2) {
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
