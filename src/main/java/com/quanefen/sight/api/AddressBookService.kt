/*
 * Declares the address book's HTTP calls for Retrofit: the book itself, single and batched
 * character lookups, online status, and adding or removing favorites and blocks. Every call is a
 * suspend function that takes the caller's header map and returns a Response. A non-2xx status
 * therefore comes back as an unsuccessful Response rather than an exception, while network
 * failures do throw.
 */
package com.quanefen.sight.api

import app.dto2.AccountInfo
import app.dto2.MembersDto
import app.dto2.MembersResult
import com.quanefen.sight.dto.request.AddressBookRequest
import com.quanefen.sight.dto.response.AddressBookCharacter
import com.quanefen.sight.dto.response.AddressBookOnlineStatusResponse
import com.quanefen.sight.dto.response.AddressBookResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AddressBookService {
    @GET("address-book")
    suspend fun getAddressBook(@HeaderMap headers: Map<String, String>): Response<AddressBookResponse>

    @GET("address-book/characters/{cid}")
    suspend fun getCharacter(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String
    ): Response<AccountInfo>

    @POST("address-book/favorites")
    suspend fun postFavoriteList(
        @HeaderMap headers: Map<String, String>,
        @Body body: AddressBookRequest.FavoriteList
    ): Response<MembersResult>

    @HTTP(method = "DELETE", path = "address-book/favorites", hasBody = true)
    suspend fun deleteFavoriteList(
        @HeaderMap headers: Map<String, String>,
        @Body body: AddressBookRequest.FavoriteList
    ): Response<Void>

    @POST("address-book/blocks")
    suspend fun postBlockList(
        @HeaderMap headers: Map<String, String>,
        @Body body: AddressBookRequest.BlockList
    ): Response<MembersDto>

    @GET("address-book/online-status")
    suspend fun getOnlineStatus(@HeaderMap headers: Map<String, String>): Response<AddressBookOnlineStatusResponse>

    /**
     * Each cid becomes its own cids query parameter, so an empty list sends none.
     */
    @GET("address-book/characters")
    suspend fun getCharacters(
        @HeaderMap headers: Map<String, String>,
        @Query("cids") cids: List<String>
    ): Response<List<AddressBookCharacter>>

    @HTTP(method = "DELETE", path = "address-book/blocks", hasBody = true)
    suspend fun deleteBlockList(
        @HeaderMap headers: Map<String, String>,
        @Body body: AddressBookRequest.BlockList
    ): Response<Void>
}
