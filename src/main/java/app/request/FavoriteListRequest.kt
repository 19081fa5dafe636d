/*
 * Posts favorites through the address book service and returns a members result.
 */
package app.request

import app.dto2.MembersResult
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest
import retrofit2.Response

class FavoriteListRequest(private val favoriteIds: List<String>) : suspend (Map<String, String>) -> Response<MembersResult> {

    /**
     * The favorite IDs from construction are wrapped into the request body, and the parameter map
     * passes through unchanged alongside them.
     */
    override suspend fun invoke(params: Map<String, String>): Response<MembersResult> = SightApplication.instance.addressBookService.postFavoriteList(params, AddressBookRequest.FavoriteList(favoriteIds))
}
