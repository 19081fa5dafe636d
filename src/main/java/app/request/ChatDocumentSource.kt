package app.request

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.quanefen.sight.common.util.FirebaseProvider

/**
 * The shared document of a talk or group room, chatrooms/{rid} (members), and its messages.
 */
open class ChatDocumentSource(chatId: String?) : ChatRepository {
    val firestore: FirebaseFirestore = FirebaseProvider.getFirestore()

    val documentId: String = chatId ?: ""

    fun collectionPath(): String = "chatrooms"

    override fun collection(): CollectionReference =
        firestore.collection(collectionPath()).document(documentId).collection("messages")
}

// The member list of a room reads the same chatrooms/{rid} document.
typealias MemberDocumentSource = ChatDocumentSource
