/*
 * Retrofit calls for the inventories of the character and its retainers, and for retainer
 * ventures. Item reads return ItemListDto. Merging, moving, gil transfer and selling name the
 * character id, type and storage on each side as query or path values. Most venture calls carry a
 * locale query value, and requesting, completing and restoring a venture post a request body.
 */
package com.quanefen.sight.api

import app.dto2.AccountInfo
import app.dto2.ItemListDto
import app.dto2.ProcessItemDto
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import com.quanefen.sight.dto.request.RetainerVentureCompleteRequest
import com.quanefen.sight.dto.request.RetainerVentureRequest
import com.quanefen.sight.dto.request.RetainerVenturePushRequest
import com.quanefen.sight.dto.response.ItemMergeResponse
import com.quanefen.sight.dto.response.RequestRetainerVentureResponse
import com.quanefen.sight.dto.response.RetainerVentureCompleteResponse
import com.quanefen.sight.dto.response.RetainerVentureListResponse
import com.quanefen.sight.dto.response.RetainerVentureResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import com.quanefen.sight.dto.response.BulkMergeResponse
import com.quanefen.sight.dto.request.BulkMergeRequest
import retrofit2.http.PUT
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

    /**
     * retainerId fills the path, and the reply has the same ItemListDto shape as
     * getCharacterItems.
     */
    @GET("items/retainers/{retainerId}")
    suspend fun getRetainerItems(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String
    ): Response<ItemListDto>

    /**
     * Lists the retainers' ventures for the given locale; getRetainerVenture narrows the request
     * to one retainerId.
     */
    @GET("ventures/retainers")
    suspend fun getRetainerVentureList(
        @HeaderMap headers: Map<String, String>,
        @Query("locale") locale: String
    ): Response<RetainerVentureListResponse>

    @GET("ventures/retainers/{retainerId}")
    suspend fun getRetainerVenture(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String,
        @Query("locale") locale: String
    ): Response<RetainerVentureResponse>

    /**
     * paymentType and locale are query values, while the venture details travel in the body.
     */
    @POST("ventures/retainers/{retainerId}")
    suspend fun requestRetainerVenture(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String,
        @Query("paymentType") paymentType: Int,
        @Query("locale") locale: String,
        @Body body: RetainerVentureRequest
    ): Response<RequestRetainerVentureResponse>

    /**
     * Only here is locale nullable, and Retrofit leaves a null query value out of the URL
     * entirely.
     */
    @PUT("ventures/retainers/{retainerId}/push-notification")
    suspend fun setRetainerVenturePush(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String,
        @Query("locale") locale: String?,
        @Body body: RetainerVenturePushRequest
    ): Response<Void>

    @POST("ventures/restore")
    suspend fun restoreRetainerVenture(
        @HeaderMap headers: Map<String, String>,
        @Body body: RestoreRetainerVentureRequest
    ): Response<Void>

    /**
     * Completing posts to the retainer's complete path with a locale and a body, and parses the
     * reply as RetainerVentureCompleteResponse.
     */
    @POST("ventures/retainers/{retainerId}/complete")
    suspend fun completeRetainerVenture(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String,
        @Query("locale") locale: String,
        @Body body: RetainerVentureCompleteRequest
    ): Response<RetainerVentureCompleteResponse>

    /**
     * Sends one from and one to item id as query values along with type and storage, and puts cid
     * in the path. bulkMergeItems takes its merges in a body instead.
     */
    @POST("items/{cid}/merge")
    suspend fun mergeItems(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String,
        @Query("type") type: String,
        @Query("storage") storage: String,
        @Query("from") fromItemId: String,
        @Query("to") toItemId: String
    ): Response<ItemMergeResponse>

    @POST("items/bulk-merge")
    suspend fun bulkMergeItems(
        @HeaderMap headers: Map<String, String>,
        @Body body: BulkMergeRequest
    ): Response<BulkMergeResponse>

    /**
     * Each entry of itemIds adds its own itemId parameter, so an empty list sends none. Each end
     * of the move is named by a type, cid and storage triple.
     */
    @POST("items/move")
    suspend fun moveItems(
        @HeaderMap headers: Map<String, String>,
        @Query("fromType") fromType: String,
        @Query("fromCid") fromCid: String,
        @Query("fromStorage") fromStorage: String,
        @Query("toType") toType: String,
        @Query("toCid") toCid: String,
        @Query("toStorage") toStorage: String,
        @Query("itemId") itemIds: List<String>
    ): Response<Void>

    /**
     * quantity is an Int query value; fromType/fromCid and toCid/toType name the two sides, in
     * that parameter order.
     */
    @POST("items/gil/transfer")
    suspend fun transferGil(
        @HeaderMap headers: Map<String, String>,
        @Query("quantity") quantity: Int,
        @Query("fromType") fromType: String,
        @Query("fromCid") fromCid: String,
        @Query("toCid") toCid: String,
        @Query("toType") toType: String
    ): Response<Void>

    /**
     * cid and itemId fill the path, while quantity, type and storage go in the query; the reply is
     * a ProcessItemDto.
     */
    @POST("items/{cid}/{itemId}/sell")
    suspend fun sellItem(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String,
        @Path("itemId") itemId: String,
        @Query("quantity") quantity: Int,
        @Query("type") type: String,
        @Query("storage") storage: String
    ): Response<ProcessItemDto>
}
