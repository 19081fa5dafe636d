/*
 * Retrofit calls that create and delete these rooms, switch a room's push notification and delete
 * one message. Apart from creation, each call names the room by its rid in the path.
 */
package com.quanefen.sight.api

import app.dto2.ChatRoomStatusDto
import app.dto2.FcChatRoomDto
import com.quanefen.sight.dto.request.FcChatRequest
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Free company chat rooms.
 */
interface ChatRoomService {
    @POST("chat/fc-rooms")
    suspend fun createFcChatRoom(
        @HeaderMap headers: Map<String, String>,
        @Body body: FcChatRequest.Create
    ): Response<FcChatRoomDto>

    @DELETE("chat/fc-rooms/{rid}")
    suspend fun deleteFcChatRoom(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String
    ): Response<Void>

    /**
     * A PUT whose body carries the setting; the reply is the room's status.
     */
    @PUT("chat/fc-rooms/{rid}/push-notification")
    suspend fun setFcChatRoomPushNotification(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Body body: FirestoreChatSetPushNotificationRequest
    ): Response<ChatRoomStatusDto>

    /**
     * Both rid and the message uuid fill path segments, and the Void reply has no body to read.
     */
    @DELETE("chat/fc-rooms/{rid}/messages/{uuid}")
    suspend fun deleteFcChatRoomMessage(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Path("uuid") uuid: String
    ): Response<Void>
}
