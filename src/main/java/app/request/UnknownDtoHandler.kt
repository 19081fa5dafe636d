/*
 * Handles address book entries resolved after an earlier lookup. A non-empty batch is appended to
 * the shared pending list, sorted, published to app state, and the listener is notified. Both
 * branches move the repository to the wait snapshot.
 */
package app.request

import animation.AddressBookSorter
import app.dto.AddressBookCharacterDto
import app.state.AppState

class UnknownDtoHandler(
    private val syncController: ChatRoomRepository,
    private val pendingDtos: ArrayList<AddressBookCharacterDto>
) : Function1<List<AddressBookCharacterDto>, Unit> {
    override fun invoke(unknownDtos: List<AddressBookCharacterDto>) {
        if (unknownDtos.isNotEmpty()) {
            // Merge the newly resolved entries, re-sort and publish them
            pendingDtos.addAll(unknownDtos)

            // Sorting happens after the append, so old and new entries are interleaved in one
            // order rather than the new ones sitting at the end.
            pendingDtos.sortWith(AddressBookSorter.sortComparator())
            AppState.getInstance().sources = pendingDtos
            syncController.state = ChatRoomRepository.ChatRoomSnapshot.wait
            syncController.updateState(ChatRoomRepository.ChatRoomSnapshot.wait)
            syncController.listener?.onUpdated()
        } else {
            syncController.state = ChatRoomRepository.ChatRoomSnapshot.wait
            syncController.updateState(ChatRoomRepository.ChatRoomSnapshot.wait)
        }

    }
}
