/*
 * Creates a Free Company chat room through the API and checks character ownership. When the API
 * returns a room DTO, it reads the user's copy of the room from Firestore and hands the snapshot
 * to FcChatRoomSaver, which stores it and notifies the view.
 */
package app.presenter

import android.content.Context
import app.dto2.FcChatRoomDto
import app.listener.ChatCreatePresenterContract
import app.listener.FcChatCreateView
import app.request.BaseApiProvider
import app.request.CreateFcChatRoomRequestData
import app.request.SharedInstance
import app.ui.handlers.CallbackResultListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider

/**
 * Free Company チャットルーム作成を担う Presenter。
 *
 * 作成フロー:
 *   1. 作成 API を呼び出す
 *   2. 成功後、Firestore からチャットルームを取得し FcChatRoomSaver で保存する
 *   3. API 呼び出し終了時にローディングを閉じる
 */
class FcChatCreator(
    val context: Context,
    val fcChatCreateView: FcChatCreateView
) : ChatCreatePresenterContract {

    /**
     * FC チャットルームを新規作成する。
     */
    override fun createFcChat(fcid: String) {
        // Progress is shown before the request; onCompleted hides loading when the API call ends,
        // not after the Firestore read.
        fcChatCreateView.setProgressVisible(true)

        val requestData = CreateFcChatRoomRequestData(fcid)
        SharedInstance.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestData,
                onSuccess = { dto: FcChatRoomDto? ->
                    if (dto != null) {
                        // A null DTO skips the Firestore read entirely, so nothing is saved
                        // locally.
                        val myId = SightApplication.instance.getMyCharacterId()
                        val firestore = FirebaseProvider.getFirestore()
                        // Firestore networking is re-enabled on the client before the document
                        // read.
                        FirebaseProvider.getFirestore().enableNetwork()
                        // The path is characters/<myId>/fc-chatroom/<fcid>; for example, myId "A"
                        // and fcid "F1" read characters/A/fc-chatroom/F1.
                        val ref = firestore
                            .collection("characters")
                            .document(myId)
                            .collection("fc-chatroom")
                            .document(fcid)
                        // Only a success listener is attached, so a failed read saves nothing and
                        // shows no message.
                        ref.get().addOnSuccessListener(
                            CallbackResultListener(
                                4,
                                FcChatRoomSaver(
                                    this,
                                    dto
                                )
                            )
                        )
                    }
                },
                onFailure = null,
                onCompleted = { fcChatCreateView.hideLoading() },
                disablePresetErrorDialog = false,
                keepOverlay = false
            )
        )
    }

    /** 自キャラかどうか判定 */
    override fun isOwnCharacter(cid: String): Boolean {
        // With no current character id, no cid counts as owned; for example, myId "A" and cid "A"
        // give true, and cid "B" gives false.
        val myId = SightApplication.instance.getMyCharacterId() ?: return false
        return myId == cid
    }
}
