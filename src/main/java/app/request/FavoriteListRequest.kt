package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest
import java.io.Serializable
import retrofit2.Response

/**
 * Favorite ids go into a FavoriteList body, and params are forwarded unchanged.
 */
class FavoriteListRequest(private val favoriteIds: List<String>) : suspend (Map<String, String>) -> Response<Void> {

    override suspend fun invoke(params: Map<String, String>): Response<Void> = SightApplication.instance.addressBookService.postFavoriteList(params, AddressBookRequest.FavoriteList(favoriteIds))
}
