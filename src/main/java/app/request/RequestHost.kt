/*
 * Keeps one lazily created instance that wraps the user and server names in a
 * CompletedQuestsRequest and hands it, with the callbacks, to the inherited launchRequest.
 */
package app.request

import app.chatlog.ChatLog
import com.quanefen.sight.dto.response.CompletedQuestsResponse

class RequestHost private constructor() : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: RequestHost? = null

        /**
         * The second null check inside synchronized stops two threads that both saw null from each
         * creating an instance.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: RequestHost().also { instance = it }
        }
    }

    /**
     * 완료된 퀘스트목록 요청을 실행한다.
     * @param onSuccess 성공콜백
     * @param onCompleted 완료콜백
     * @param disablePresetErrorDialog true이면 기정의된 대화창을 표시하지 않는다.
     */
    fun requestCompletedQuests(
        userName: String = "",
        serverName: String = "",
        onSuccess: ((CompletedQuestsResponse?) -> Unit)? = null,
        onCompleted: ChatLog.Callback? = null,
        disablePresetErrorDialog: Boolean = false
    ) = launchRequest(
        ApiRequestData(
            CompletedQuestsRequest(userName, serverName),
            onSuccess = onSuccess,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        )
    )
}
