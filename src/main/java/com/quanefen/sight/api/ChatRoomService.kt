package com.quanefen.sight.api

import app.dto2.FcChatRoomDto
import com.quanefen.sight.dto.request.FcChatRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Free company chat rooms.
 */
interface ChatRoomService {
    @POST("chat/fc-rooms")
    suspend fun createFcChatRoom(
        @HeaderMap headers: Map<String, String>,
        @Body body: FcChatRequest.Create
    ): Response<FcChatRoomDto>
}
