/*
 * Fetches the address book: invoke passes the caller's parameter map unchanged to the address book
 * service and returns its raw Retrofit response.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.AddressBookResponse
import retrofit2.Response

class AddressBookRequestData : suspend (Map<String, String>) -> Response<AddressBookResponse> {
    override suspend fun invoke(params: Map<String, String>): Response<AddressBookResponse> {
        val api = SightApplication.instance.addressBookService
        return api.getAddressBook(params)
    }
}
