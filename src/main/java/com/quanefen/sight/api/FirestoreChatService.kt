/*
 * Retrofit calls behind the Firestore chat: creating, deleting and configuring talk rooms, and the
 * group room calls that create, enter, list, add and kick members, update settings, leave and
 * delete messages. Each call takes the caller's header map and returns a Response, so status
 * failures show up through isSuccessful rather than as exceptions. Calls on an existing room name
 * talk rooms by talkRoomId and group rooms by groupId in the path.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.ChatRoomRequest
import com.quanefen.sight.dto.request.FirestoreChatGroupMemberRequest
import com.quanefen.sight.dto.request.FirestoreChatGroupMembersRequest
import com.quanefen.sight.dto.request.FirestoreChatGroupRoomCreateRequest
import com.quanefen.sight.dto.request.FirestoreChatGroupSettingsUpdateRequest
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest
import com.quanefen.sight.dto.request.FirestoreChatTalkRoomCreateRequest
import com.quanefen.sight.dto.response.FirestoreChatGroupRoomCreateResponse
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse
import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse
import com.quanefen.sight.dto.response.FirestoreChatTalkRoomCreateResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * One-to-one talk rooms and group rooms whose documents live in Firestore; the server writes them.
 */
interface FirestoreChatService {
    @POST("chat/talk-rooms")
    suspend fun createTalkRoom(
        @HeaderMap headers: Map<String, String>,
        @Body body: FirestoreChatTalkRoomCreateRequest
    ): Response<FirestoreChatTalkRoomCreateResponse>

    @DELETE("chat/talk-rooms/{talkRoomId}")
    suspend fun deleteTalkRoom(
        @HeaderMap headers: Map<String, String>,
        @Path("talkRoomId") talkRoomId: String
    ): Response<Void>

    /**
     * Unlike setFcChatRoomPushNotification, which returns a room status, this reply has its own
     * push notification response type.
     */
    @PUT("chat/talk-rooms/{talkRoomId}/push-notification")
    suspend fun setTalkRoomPushNotification(
        @HeaderMap headers: Map<String, String>,
        @Path("talkRoomId") talkRoomId: String,
        @Body body: FirestoreChatSetPushNotificationRequest
    ): Response<FirestoreChatSetPushNotificationResponse>

    @PUT("chat/talk-rooms/{talkRoomId}/favorite")
    suspend fun setTalkRoomFavorite(
        @HeaderMap headers: Map<String, String>,
        @Path("talkRoomId") talkRoomId: String,
        @Body body: ChatRoomRequest.Favorite
    ): Response<Void>

    /**
     * GET and POST share this path: this call reads the members, and addGroupRoomMembers adds the
     * ones in its body.
     */
    @GET("chat/group-rooms/{groupId}/members")
    suspend fun getGroupRoomMembers(
        @HeaderMap headers: Map<String, String>,
        @Path("groupId") groupId: String
    ): Response<FirestoreChatMembersResponse>

    @POST("chat/group-rooms/{groupId}/members")
    suspend fun addGroupRoomMembers(
        @HeaderMap headers: Map<String, String>,
        @Path("groupId") groupId: String,
        @Body body: FirestoreChatGroupMembersRequest
    ): Response<Void>

    /**
     * Entering sends no body; only the groupId in the path and the headers go with the request.
     */
    @POST("chat/group-rooms/{groupId}/enter")
    suspend fun enterGroupRoom(
        @HeaderMap headers: Map<String, String>,
        @Path("groupId") groupId: String
    ): Response<Void>

    @PUT("chat/group-rooms/{groupId}/settings")
    suspend fun updateSettings(
        @HeaderMap headers: Map<String, String>,
        @Path("groupId") groupId: String,
        @Body body: FirestoreChatGroupSettingsUpdateRequest
    ): Response<Void>

    @POST("chat/group-rooms/{groupId}/leave")
    suspend fun leaveGroupRoom(
        @HeaderMap headers: Map<String, String>,
        @Path("groupId") groupId: String
    ): Response<Void>

    /**
     * Both groupId and messageId fill path segments.
     */
    @DELETE("chat/group-rooms/{groupId}/messages/{messageId}")
    suspend fun deleteGroupRoomMessage(
        @HeaderMap headers: Map<String, String>,
        @Path("groupId") groupId: String,
        @Path("messageId") messageId: String
    ): Response<Void>

    @HTTP(method = "DELETE", path = "chat/kicked-notifications", hasBody = true)
    suspend fun deleteNotificationKicked(
        @HeaderMap headers: Map<String, String>,
        @Body body: ChatRoomRequest.DeleteNotificationKicked
    ): Response<Void>

    /**
     * Posts to the collection path with no id, and the new room's data comes back in
     * FirestoreChatGroupRoomCreateResponse.
     */
    @POST("chat/group-rooms")
    suspend fun createGroupRoom(
        @HeaderMap headers: Map<String, String>,
        @Body body: FirestoreChatGroupRoomCreateRequest
    ): Response<FirestoreChatGroupRoomCreateResponse>

    @HTTP(method = "DELETE", path = "chat/group-rooms/{groupId}/members", hasBody = true)
    suspend fun kickGroupRoomMember(
        @HeaderMap headers: Map<String, String>,
        @Path("groupId") groupId: String,
        @Body body: FirestoreChatGroupMemberRequest
    ): Response<Void>
}
