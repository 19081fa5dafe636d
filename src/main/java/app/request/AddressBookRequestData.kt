package app.request

import com.quanefen.sight.SightApplication

class AddressBookRequestData {
    /**
     * Takes no arguments of its own. Only the caller's params reach the address book call.
     */
    suspend operator fun invoke(params: Map<String, String?>): Any? {
        val api = SightApplication.instance.addressBookService
        return api.getAddressBook(params)
    }
}
