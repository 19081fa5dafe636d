package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest
import java.io.Serializable

/**
 * Sends the given blocked ids as a BlockList body alongside the params.
 */
class BlockListRequest(private val blockedIds: List<String>) {

    suspend operator fun invoke(params: Map<String, Serializable>) = SightApplication.instance.addressBookService.postBlockList(params, AddressBookRequest.BlockList(blockedIds))
}
