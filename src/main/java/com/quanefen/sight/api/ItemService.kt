package com.quanefen.sight.api

import app.dto2.AccountInfo
import app.dto2.ItemListDto
import com.quanefen.sight.dto.response.RetainerVentureListResponse
import com.quanefen.sight.dto.response.RetainerVentureResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Items of the character and its retainers, and the retainers' ventures.
 */
interface ItemService {
    @GET("items/character")
    suspend fun getCharacterItems(@HeaderMap headers: Map<String, String>): Response<ItemListDto>

    @GET("items/character/worlds")
    suspend fun getCharacterWorlds(@HeaderMap headers: Map<String, String>): Response<AccountInfo>

    @GET("items/retainers/{retainerId}")
    suspend fun getRetainerItems(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String
    ): Response<ItemListDto>

    @GET("ventures/retainers")
    suspend fun getRetainerVentureList(
        @HeaderMap headers: Map<String, String>,
        @Query("locale") locale: String
    ): Response<RetainerVentureListResponse>

    @GET("ventures/retainers/{retainerId}")
    suspend fun getRetainerVenture(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String,
        @Query("token") token: String
    ): Response<RetainerVentureResponse>
}
