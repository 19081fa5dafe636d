/*
 * Retrofit calls for the market board: listings by category or item, price history, buying, the
 * transaction lock, creating listings, retainer listings, sales notification settings and
 * favorites. Reads by item take an Int itemId in the path and a world name as a query value.
 * Retainer and character calls put retainerId or characterId in the path. Each call returns a
 * Response, so callers check isSuccessful before reading the body, and Void calls give no body at
 * all.
 */
package com.quanefen.sight.api

import app.dto2.ItemInfo
import app.dto2.ItemListDto
import app.dto2.MarketHistoryRecordSet
import app.dto2.RetainerInfo
import app.dto2.SellItemDto
import app.dto2.TransactionResponse
import com.quanefen.sight.dto.request.MarketRequest
import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse
import com.quanefen.sight.dto.response.MarketFavoriteResponse
import com.quanefen.sight.dto.response.RetainerMarketListResponse
import com.quanefen.sight.dto.response.SalesNotification
import model.ItemUpdate
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Market board: listings, purchases, the retainers' sales and favourites.
 */
interface MarketService {
    /**
     * categoryId is an Int path segment, and categoryKey goes in the key query parameter.
     */
    @GET("market/categories/{categoryId}/listings")
    suspend fun getMarketListingsByCategory(
        @HeaderMap headers: Map<String, String>,
        @Path("categoryId") categoryId: Int,
        @Query("key") categoryKey: String
    ): Response<ItemInfo>

    /**
     * worldName goes in the world query parameter, and the reply shares the ItemInfo type with the
     * category listing call.
     */
    @GET("market/items/{itemId}/listings")
    suspend fun getItemMarketListings(
        @HeaderMap headers: Map<String, String>,
        @Path("itemId") itemId: Int,
        @Query("world") worldName: String
    ): Response<ItemInfo>

    /**
     * Same path shape and world query as getItemMarketListings, but under history and with a
     * MarketHistoryRecordSet reply.
     */
    @GET("market/items/{itemId}/history")
    suspend fun getTransactionHistory(
        @HeaderMap headers: Map<String, String>,
        @Path("itemId") itemId: Int,
        @Query("world") worldName: String
    ): Response<MarketHistoryRecordSet>

    /**
     * catalogId fills the path and the purchase details form the body; the reply is parsed as
     * ItemUpdate.
     */
    @POST("market/items/{catalogId}/purchase")
    suspend fun purchaseItem(
        @HeaderMap headers: Map<String, String>,
        @Path("catalogId") catalogId: Int,
        @Body body: MarketRequest.PurchaseItem
    ): Response<ItemUpdate>

    /**
     * A POST with neither a body nor parameters, so only the headers and the TransactionResponse
     * reply carry data.
     */
    @POST("market/transaction-lock")
    suspend fun setTransactionLock(@HeaderMap headers: Map<String, String>): Response<TransactionResponse>

    @POST("market/listings")
    suspend fun createListing(
        @HeaderMap headers: Map<String, String>,
        @Body body: MarketRequest.CreateListing
    ): Response<SellItemDto>

    @GET("market/retainers")
    suspend fun getRetainerMarketList(@HeaderMap headers: Map<String, String>): Response<RetainerMarketListResponse>

    @GET("market/retainers/{retainerId}")
    suspend fun getRetainerInfo(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String
    ): Response<RetainerInfo>

    @POST("market/retainers/{retainerId}/call")
    suspend fun callRetainer(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String
    ): Response<Void>

    /**
     * Both retainerId and itemId address the listing; changeListing uses this same path with a PUT
     * and a body.
     */
    @DELETE("market/retainers/{retainerId}/listings/{itemId}")
    suspend fun cancelListing(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String,
        @Path("itemId") itemId: String
    ): Response<Void>

    @PUT("market/retainers/{retainerId}/listings/{itemId}")
    suspend fun changeListing(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String,
        @Path("itemId") itemId: String,
        @Body body: MarketRequest.ChangeListing
    ): Response<Void>

    /**
     * Resuming takes only retainerId and sends no body.
     */
    @POST("market/retainers/{retainerId}/resume")
    suspend fun resumeListing(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String
    ): Response<Void>

    /**
     * The sales notification time setting goes in the body as a SalesNotification.
     */
    @PUT("market/sales-notification/{characterId}/time")
    suspend fun setMarketSalesNotificationTimeSetting(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String,
        @Body body: SalesNotification
    ): Response<Void>

    /**
     * One PUT covers all retainers, with the choice carried in the body. The two calls below use
     * PUT and DELETE on a single per-retainer path, named on and off.
     */
    @PUT("market/sales-notification/{characterId}/retainers")
    suspend fun setAllRetainersMarketSalesNotificationOff(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String,
        @Body body: MarketRequest.MarketRetainersSalesNotification
    ): Response<Void>

    @PUT("market/sales-notification/{characterId}/retainers/{retainerId}")
    suspend fun setRetainerMarketSalesNotificationOn(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String,
        @Path("retainerId") retainerId: String
    ): Response<Void>

    @DELETE("market/sales-notification/{characterId}/retainers/{retainerId}")
    suspend fun setRetainerMarketSalesNotificationOff(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String,
        @Path("retainerId") retainerId: String
    ): Response<Void>

    /**
     * catalogId is an Int query value, not a path segment, and the reply is the same
     * MarketFavoriteResponse type the GET and POST return.
     */
    @DELETE("market/favorites/{characterId}")
    suspend fun deleteMarketFavorite(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String,
        @Query("catalogId") catalogId: Int
    ): Response<MarketFavoriteResponse>

    @GET("market/favorites/{characterId}")
    suspend fun getMarketFavorites(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String
    ): Response<MarketFavoriteResponse>

    @POST("market/favorites/{characterId}")
    suspend fun saveMarketFavorites(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String,
        @Body body: MarketRequest.MarketFavoriteSave
    ): Response<MarketFavoriteResponse>

    /**
     * The favorite notification setting is read with GET and written with PUT on one path, and
     * both reply with MarketFavoriteNotificationResponse.
     */
    @GET("market/favorites/notification")
    suspend fun getMarketFavoriteNotification(@HeaderMap headers: Map<String, String>): Response<MarketFavoriteNotificationResponse>

    @PUT("market/favorites/notification")
    suspend fun saveMarketFavoriteNotification(
        @HeaderMap headers: Map<String, String>,
        @Body body: MarketRequest.MarketFavoriteNotification
    ): Response<MarketFavoriteNotificationResponse>
}
