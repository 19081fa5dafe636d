/*
 * Requests a character profile through BaseApiProvider, stores its payload in DataCache, and shows
 * the ItemView whatever DataCache then holds for that id. On success, SessionEntryHandler stores
 * the payload first and EntryLookupAction then reads it back. On failure, FallbackLookupHandler
 * reads DataCache and shows the cached entry, or not-found if there is none.
 */
package app.presenter

import app.db.repo.DataCache
import app.dto2.EntryData
import app.listener.ItemView
import app.request.BaseApiProvider
import com.quanefen.sight.SightApplication

class CharacterLoader(val presenter: ItemView) {
    object SessionEntryHandler : (EntryData?) -> Unit {
        override fun invoke(result: EntryData?) {
            // A null result or null payload stores nothing, but onSuccess still runs the lookup,
            // which may then find an older entry.
            val entryData = result?.payload ?: return

            DataCache.store(entryData)
        }
    }

    class EntryLookupAction(val entryId: String?, val loader: CharacterLoader) : () -> Unit {
        override fun invoke() {
            // There is no null check here, so a missing entry reaches showEntry as null.
            val entry = DataCache.getEntry(entryId)

            loader.presenter.showEntry(entry)
        }
    }

    class FallbackLookupHandler(val entryId: String, val loader: CharacterLoader) : (Exception) -> Unit {
        override fun invoke(source: Exception) {
            val entry = DataCache.getEntry(entryId)

            if(entry == null) {
                loader.presenter.showNotFound()
                return
            }

            loader.presenter.showEntry(entry)
        }
    }

    /**
     * Loads the profile of [characterId] (empty for the user's own character) and keeps it; when
     * the request fails, the kept profile is shown if there is one.
     */
    fun load(characterId: String) {
        // The preset error dialog is turned off, so the failure case is shown only through
        // FallbackLookupHandler.
        BaseApiProvider().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = { headers: Map<String, String> ->
                    SightApplication.instance.characterAppDataService.getCharacterProfile(headers, characterId)
                },
                onSuccess = { result: EntryData? ->
                    SessionEntryHandler(result)
                    EntryLookupAction(characterId, this)()
                },
                onFailure = FallbackLookupHandler(characterId, this),
                disablePresetErrorDialog = true
            )
        )
    }
}
