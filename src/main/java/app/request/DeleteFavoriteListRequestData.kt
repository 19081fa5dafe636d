/*
 * Deletes favorites: the ids given at construction are wrapped in a FavoriteList body and sent
 * with each call's parameter map.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest
import retrofit2.Response

class DeleteFavoriteListRequestData(private val favoriteIds: List<String>) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(params: Map<String, String>): Response<Void> {
        val api = SightApplication.instance.addressBookService
        val data = AddressBookRequest.FavoriteList(favoriteIds)
        // With Void as the type, Retrofit gives no body, so success shows only in the response
        // status.
        return api.deleteFavoriteList(params, data)
    }
}
