package app.blocklist

import androidx.lifecycle.ViewModel
import app.db.SightDatabaseProvider
import app.dto.AddressBookCharacterDto
import app.dto2.CategoryFilter
import app.key.SearchCategory

/**
 * Screen state kept across configuration changes: the market favourites (watched items) with the
 * connection state of the category screen, and address book look-ups for the report form.
 */
class BlocklistViewModel : ViewModel() {

    enum class ConnectionState {
        WAIT,
        CONNECTING,
    }

    var connectionState = ConnectionState.WAIT

    /** The catalog ids of the items whose action the character has acquired (minions owned), as the acquisition fetch gave them. */
    var acquiredCatalogIds: List<Int> = emptyList()

    /** A category tapped while connecting; bound once the state is back to WAIT. */
    var pendingCategory: SearchCategory? = null

    /** The market favourites (CategoryFilter entries) as last loaded. */
    var catalogItems: ArrayList<*> = ArrayList<CategoryFilter>()

    fun isWatched(catalogId: Int): Boolean =
        catalogItems.any { (it as? CategoryFilter)?.id == catalogId }

    /** The flag item screens receive as "WATCHED" (SharedConstants.EXTRA_IS_BLOCKED is the same key). */
    fun isBlocked(catalogId: Int): Boolean = isWatched(catalogId)

    fun findCharacter(cid: String): AddressBookCharacterDto? =
        SightDatabaseProvider.getInstance().getDatabase().addressBookDao().findByCids(listOf(cid)).firstOrNull()
}
