package com.quanefen.sight.api

import com.quanefen.sight.dto.request.FellowshipRequest
import com.quanefen.sight.dto.response.FellowshipListResponse
import com.quanefen.sight.dto.response.FellowshipRecruitingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface FellowshipService {
    @GET("fellowships")
    suspend fun getFellowships(@HeaderMap headers: Map<String, String>): Response<FellowshipListResponse>

    @GET("fellowships/recruitings/{sortType}")
    suspend fun getFellowshipRecruitings(
        @HeaderMap headers: Map<String, String>,
        @Path("sortType") sortType: String,
        @QueryMap queryParam: Map<String, String>
    ): Response<FellowshipRecruitingResponse>

    @POST("fellowships/join")
    suspend fun join(
        @HeaderMap headers: Map<String, String>,
        @Body body: FellowshipRequest.Join
    ): Response<Void>
}
