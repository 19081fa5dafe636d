/*
 * Sends room requests through the inherited launchRequest: entering a group room, fetching its
 * members, and setting its favorite and push-notification flags. Each method wraps its arguments
 * in an ApiRequestData along with the caller's success, failure and completion callbacks. Entering
 * and member fetching show the preset error dialog, while the two setters turn it off. The member
 * fetch passes a lambda that takes the request headers and calls the Firestore chat service, not a
 * request object. getInstance returns one shared instance, created on first use.
 */
package app.request

import com.quanefen.sight.SightApplication

/**
 * 방과 관련한 요청들을 수행한다.
 */
class RoomRequestHost : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: RoomRequestHost? = null

        fun getInstance() = instance ?: synchronized(this) {
            instance ?: RoomRequestHost().also { instance = it }
        }
    }

    /**
     * 방에 들어간다.
     */
    fun fetchRoom(
        rid: String = "",
        onSuccess: ((Any) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null
    ) = launchRequest(
        ApiRequestData(
            EnterGroupRoomRequest(rid),
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = false
        )
    )

    /**
     * 방멤버들을 요청한다.
     */
    fun fetchRoomMembers(
        rid: String = "",
        onSuccess: ((Any) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null
    ) = launchRequest(
        ApiRequestData(
            { headers: Map<String, String> ->
                SightApplication.instance.firestoreChatService.getGroupRoomMembers(headers, rid)
            },
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = false
        )
    )

    /**
     * 방을 즐겨찾기로 설정한다.
     */
    fun setRoomFavorite(
        rid: String, onCompleted: (() -> Unit)?,
        callback: ((Any) -> Unit)?, onFailure: ((Any) -> Unit)?,
        favo: Boolean
    ) =
        launchRequest(
            ApiRequestData(
                SetRoomFavoriteRequestData(rid, favo),
                onSuccess = callback,
                onFailure = onFailure,
                onCompleted = onCompleted,
                disablePresetErrorDialog = true
            )
        )

    /**
     * 방알림을 설정한다.
     */
    fun setRoomNotify(
        rid: String, onCompleted: (() -> Unit)?,
        callback: ((Any) -> Unit)?, onFailure: ((Any) -> Unit)?,
        notify: Boolean
    ) =
        launchRequest(
            ApiRequestData(
                SetTalkPushNotificationRequestData(rid, notify),
                onSuccess = callback,
                onFailure = onFailure,
                onCompleted = onCompleted,
                disablePresetErrorDialog = true
            )
        )

}
