/*
 * Posts the block list through the address book service and returns its response as member data.
 */
package app.request

import app.dto2.MembersDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest
import retrofit2.Response

class BlockListRequest(private val blockedIds: List<String>) : suspend (Map<String, String>) -> Response<MembersDto> {

    /**
     * The IDs given at construction become the request body, and the parameter map passes through
     * as is.
     */
    override suspend fun invoke(params: Map<String, String>): Response<MembersDto> = SightApplication.instance.addressBookService.postBlockList(params, AddressBookRequest.BlockList(blockedIds))
}
