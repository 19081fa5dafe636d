/*
 * Keeps an address-book character only when it is a Sight user and its cid differs from the
 * application's current session key.
 */
package app.blocklist

import app.dto.AddressBookCharacterDto
import com.quanefen.sight.SightApplication

/**
 * As a function type, this object can be passed directly wherever a character predicate is
 * expected, such as filter.
 */
object RemotePlayerFilter : (AddressBookCharacterDto) -> Boolean {

override operator fun invoke(it: AddressBookCharacterDto): Boolean {
    // Sight user check
    if (!it.isSightUser)
        return false

    // Skip my own player
    if (it.cid == SightApplication.instance.sessionKey) {
        return false
    }

    return true
}

}
