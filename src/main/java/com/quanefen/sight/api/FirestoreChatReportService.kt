/*
 * Reports a group room with one POST: groupId fills the path and the report request is the body.
 * The Void reply carries no body.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.FirestoreChatReportRoomRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface FirestoreChatReportService {
    @POST("chat/group-rooms/{groupId}/report")
    suspend fun reportGroupRoom(
        @HeaderMap headers: Map<String, String>,
        @Path("groupId") groupId: String,
        @Body body: FirestoreChatReportRoomRequest
    ): Response<Void>
}
