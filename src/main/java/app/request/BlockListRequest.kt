package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest
import java.io.Serializable
import retrofit2.Response

/**
 * Sends the given blocked ids as a BlockList body alongside the params.
 */
class BlockListRequest(private val blockedIds: List<String>) : suspend (Map<String, String>) -> Response<Void> {

    override suspend fun invoke(params: Map<String, String>): Response<Void> = SightApplication.instance.addressBookService.postBlockList(params, AddressBookRequest.BlockList(blockedIds))
}
