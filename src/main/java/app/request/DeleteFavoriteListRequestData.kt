package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest

class DeleteFavoriteListRequestData(private val favoriteIds: List<String>) {
    suspend operator fun invoke(params: Map<String, String?>): Any? {
        val api = SightApplication.instance.addressBookService
        // The ids travel wrapped in the request body. An empty list is passed through unchanged.
        val data = AddressBookRequest.FavoriteList(favoriteIds)
        return api.deleteFavoriteList(params, data)
    }
}
