/*
 * Retrofit calls for fellowships: the caller's list, recruiting lists sorted by sortType, joining,
 * and each fellowship's detail, members, bbs and enquete. Every per-fellowship read takes an
 * updatedAt timestamp as a query value beside the fid path segment. The two enquete reads each add
 * a second timestamp, one for questions and one for results.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.FellowshipRequest
import com.quanefen.sight.dto.response.FellowshipBbsResponse
import com.quanefen.sight.dto.response.FellowshipDetailResponse
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse
import com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse
import com.quanefen.sight.dto.response.FellowshipListResponse
import com.quanefen.sight.dto.response.FellowshipMembersResponse
import com.quanefen.sight.dto.response.FellowshipRecruitingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface FellowshipService {
    @GET("fellowships")
    suspend fun getFellowships(@HeaderMap headers: Map<String, String>): Response<FellowshipListResponse>

    /**
     * sortType is a path segment and every queryParam entry is appended as a query parameter, so
     * an empty map adds none.
     */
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

    /**
     * Works like getFellowshipRecruitings but adds one excluded parameter for each entry of
     * excludedFcs; the extra search segment selects this call.
     */
    @GET("fellowships/recruitings/{sortType}/search")
    suspend fun searchFellowshipRecruitings(
        @HeaderMap headers: Map<String, String>,
        @Path("sortType") sortType: String,
        @Query("excluded") excludedFcs: List<String>,
        @QueryMap queryParam: Map<String, String>
    ): Response<FellowshipRecruitingResponse>

    /**
     * fid fills the path and updatedAt is sent as a plain Long query value.
     */
    @GET("fellowships/{fid}")
    suspend fun getFellowshipDetail(
        @HeaderMap headers: Map<String, String>,
        @Path("fid") fid: String,
        @Query("updatedAt") updatedAt: Long
    ): Response<FellowshipDetailResponse>

    @GET("fellowships/{fid}/members")
    suspend fun getFellowshipMembers(
        @HeaderMap headers: Map<String, String>,
        @Path("fid") fid: String,
        @Query("updatedAt") updatedAt: Long
    ): Response<FellowshipMembersResponse>

    @GET("fellowships/{fid}/bbs")
    suspend fun getFellowshipBbs(
        @HeaderMap headers: Map<String, String>,
        @Path("fid") fid: String,
        @Query("updatedAt") updatedAt: Long
    ): Response<FellowshipBbsResponse>

    /**
     * Sends both updatedAt and questionUpdatedAt as query values and returns the enquete itself;
     * answers go through answerEnquete instead.
     */
    @GET("fellowships/{fid}/enquete")
    suspend fun getEnquete(
        @HeaderMap headers: Map<String, String>,
        @Path("fid") fid: String,
        @Query("updatedAt") updatedAt: Long,
        @Query("questionUpdatedAt") questionUpdatedAt: Long
    ): Response<FellowshipEnqueteResponse>

    /**
     * POSTs the answers in FellowshipRequest.Enquete to the same path the GET above reads. The
     * Void reply carries no body.
     */
    @POST("fellowships/{fid}/enquete")
    suspend fun answerEnquete(
        @HeaderMap headers: Map<String, String>,
        @Path("fid") fid: String,
        @Body body: FellowshipRequest.Enquete
    ): Response<Void>

    /**
     * Results take updatedAt and resultUpdatedAt, which mirrors getEnquete's pair of timestamps.
     */
    @GET("fellowships/{fid}/enquete/results")
    suspend fun getEnqueteResults(
        @HeaderMap headers: Map<String, String>,
        @Path("fid") fid: String,
        @Query("updatedAt") updatedAt: Long,
        @Query("resultUpdatedAt") resultUpdatedAt: Long
    ): Response<FellowshipEnqueteResultsResponse>
}
