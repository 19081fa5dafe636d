/*
 * Holds the address book sources and the section lists for each list type in one shared AppState,
 * which getInstance gives back.
 */
package app.state

import app.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.model.ListType

class AppState {

    object Holder {
        fun getInstance(): AppState {
            // The stored instance is reused, and a new one is built and stored only when instance
            // is null.
            var inner = instance
            if (inner != null) return inner
            inner = AppState()
            instance = inner
            return inner
        }
    }

    var sources: List<AddressBookCharacterDto> = emptyList()
    var entriesByKey: Map<ListType, List<AddressBookSectionData>> =
        emptyMap()

    companion object {
        // Created eagerly, so Holder builds a new one only after this is set to null.
        var instance: AppState? = AppState()

        @JvmName("obtainInstance")
        fun getInstance(): AppState = Holder.getInstance()
    }
}
