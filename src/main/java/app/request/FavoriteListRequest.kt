package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest
import java.io.Serializable

/**
 * Favorite ids go into a FavoriteList body, and params are forwarded unchanged.
 */
class FavoriteListRequest(private val favoriteIds: List<String>) {

    suspend operator fun invoke(params: Map<String, Serializable>) = SightApplication.instance.addressBookService.postFavoriteList(params, AddressBookRequest.FavoriteList(favoriteIds))
}
