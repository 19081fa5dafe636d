package app.blocklist

import app.model.ListType
import app.dto.AddressBookCharacterDto

class BlockListUpdater(
    val manager: AddressBookViewModelBase,
    val onComplete: (() -> Unit)?) : (List<AddressBookCharacterDto>) -> Unit {

    override operator fun invoke(it: List<AddressBookCharacterDto>) {
        manager.store.sections?.apply {
            // Only replace the block list's characters when the first section already has some
            this[ListType.BLOCK_LIST]?.firstOrNull()?.characters?.let { _ ->
                // The blocked players are marked in every section first: the other lists leave them out
                val cids = it.map { character -> character.cid }
                values.flatten().flatMap { section -> section.characters }.filter { character -> character.cid in cids }.forEach { character -> character.isBlocked = true }
                this[ListType.BLOCK_LIST]?.get(0)?.characters = it
                manager.saveSections(this)
            }
        }
        // Runs even when nothing was saved, such as when sections, the block list or its
        // characters are missing.
        onComplete?.invoke()
    }
}
