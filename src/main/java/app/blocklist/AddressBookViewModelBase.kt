package app.blocklist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.market.category.listTypes
import app.model.AddressBookTab
import app.model.ListType
import app.request.BaseApiProvider
import app.request.TaskManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest
import com.quanefen.sight.repository.AddressBookRepository

/** The error half of a load: takes what went wrong. */
typealias FailureCallback = (Throwable) -> Unit

/** The same view model under the name the chat and schedule screens use. */
typealias CharacterViewModelBase = AddressBookViewModelBase

internal fun <T> LiveData<T>.current(): T? = value

internal fun <T> MutableLiveData<T>.update(value: T) = setValue(value)

/**
 * The address book shared by the screens that list characters: the sections by list type (also
 * read as characterLists, sectionData, updates, blackList and favoriteCharacters), the online count
 * and character look-ups. All callbacks run on the main thread.
 */
open class AddressBookViewModelBase : ViewModel() {

    val repository = AddressBookRepository()
    val store get() = repository
    val addressBookRepository get() = repository

    /** The shown sections: all of them, or while searching only the characters whose name matches. */
    val sections = MutableLiveData<Map<ListType, List<AddressBookSectionData>>>()
    val characterLists get() = sections
    val sectionData get() = sections
    val updates get() = sections
    val blackList get() = sections
    val favoriteCharacters get() = sections

    /** Characters per address book tab, counted over all sections. */
    var counts: Map<AddressBookTab, Int> = emptyMap()
    val onlineCount = MutableLiveData(0)
    val allCharacters = MutableLiveData<List<AddressBookCharacterDto>>()
    val knownCharacters = MutableLiveData<List<AddressBookCharacterDto>>()

    /** The ids of the characters last added to a list (shown selected in the list screens). */
    var nameFilter: List<String> = emptyList()
    val cids: List<String> get() = nameFilter

    var isSearchMode = false
    var searchWord = ""
    private val expandedSections = HashSet<String>()

    /** The ids last fetched as online: a reloaded address book is marked with them until the next fetch. */
    private var onlineCids: List<String>? = null

    /** What the screen does once statuses are in (its sort); statuses marked again by a reload are followed by it too. */
    private var afterOnlineStatus: ((List<String>) -> Unit)? = null

    open fun updateAddressBook(addressBookDatas: Map<ListType, List<AddressBookSectionData>>) {
        onAddressBookDatasChanged(addressBookDatas)
        onlineCids?.let { updateOnlineStatus(it) }
    }

    open fun onAddressBookDatasChanged(addressBookDatas: Map<ListType, List<AddressBookSectionData>>) {
        updateSections(addressBookDatas)
    }

    /** Shows the map (filtered by the search word) and recounts the tabs. */
    fun updateSections(map: Map<ListType, List<AddressBookSectionData>>) {
        counts = AddressBookTab.values().associateWith { tab ->
            tab.listTypes().sumOf { type -> map[type].orEmpty().sumOf { it.characters.size } }
        }
        val word = searchWord
        sections.value = if (word.isBlank()) map else map.mapValues { entry ->
            entry.value.map { section ->
                section.copy(characters = section.characters.filter { it.characterName.contains(word, true) })
            }
        }
    }

    /** Keeps and shows the map; while a search filters the list, nothing is stored. */
    fun saveSections(map: Map<ListType, List<AddressBookSectionData>>) {
        if (searchWord.isBlank()) repository.saveSections(map)
        updateSections(repository.sections ?: map)
    }

    fun applySections(map: Map<ListType, List<AddressBookSectionData>>) = saveSections(map)

    fun setSearchQuery(word: String) {
        searchWord = word
        repository.sections?.let { updateSections(it) }
    }

    /** Loads the address book from the server; the callback gets the new sections. */
    fun loadAddressBook(
        onLoaded: ((Map<ListType, List<AddressBookSectionData>>) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        retry: Boolean = true,
    ) {
        repository.fetchAddressBook(AddressBookCallback(this, onLoaded), ErrorCallback(this, retry, onError))
    }

    /** Shows the stored sections at once (when there are any), then loads from the server. */
    fun refreshList(reload: Boolean) {
        (repository.sections ?: repository.loadLocalSections().takeIf { reload || it.values.any(List<*>::isNotEmpty) })
            ?.let { updateSections(it) }
        loadAddressBook(retry = reload)
    }

    fun loadFavorites(reload: Boolean) = refreshList(reload)

    fun fetch(reload: Boolean) = refreshList(reload)

    fun setLoading(reload: Boolean) = refreshList(reload)

    /** A failed load is tried once more when retry is set; otherwise the stored sections are shown. */
    fun handleLoadError(retry: Boolean) {
        if (retry) {
            loadAddressBook(retry = false)
        } else {
            updateSections(repository.sections ?: repository.loadLocalSections())
        }
    }

    /** Marks the address book characters online or offline by the ids now online. */
    fun updateOnlineStatus(onlineCids: List<String>, onComplete: ((List<String>) -> Unit)? = null) {
        this.onlineCids = onlineCids
        if (onComplete != null) afterOnlineStatus = onComplete
        OnlineCidsCallback(this, afterOnlineStatus).invoke(onlineCids)
    }

    open fun loadCharacters(
        cids: List<String>,
        result: ((List<AddressBookCharacterDto>) -> Unit)?,
        error: ((Throwable) -> Unit)?
    ) {
        repository.fetchCharacters(cids, ResultCallback(this, result), RetryErrorCallback(this, cids, error))
    }

    open fun fetchCharacters(
        cids: List<String>,
        onSuccess: ((List<AddressBookCharacterDto>) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) = loadCharacters(cids, onSuccess, onError)

    /** Characters that could not be loaded are left out of the known ones. */
    fun handleCharactersLoadError(characterIds: List<String>) {
        knownCharacters.value = knownCharacters.value.orEmpty().filter { it.cid !in characterIds }
    }

    /** The character with the id from the address book, else from those loaded by id. */
    fun findCharacter(cid: String?): AddressBookCharacterDto? =
        repository.sections?.values?.flatten()?.flatMap { it.characters }?.firstOrNull { it.cid == cid }
            ?: knownCharacters.value?.firstOrNull { it.cid == cid }
            ?: allCharacters.value?.firstOrNull { it.cid == cid }

    fun isSubscribed(sectionId: String): Boolean = sectionId in expandedSections

    fun setSectionExpanded(sectionId: String, expanded: Boolean) {
        if (expanded) expandedSections.add(sectionId) else expandedSections.remove(sectionId)
    }

    /** Unblocks the characters and drops them from the block list. */
    fun removeBlockMembers(cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) {
        TaskManager.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.addressBookService.deleteBlockList(headers, AddressBookRequest.BlockList(cids))
            },
            onSuccess = { _: Void? -> removeFromList(ListType.BLOCK_LIST, cids, onSuccess) },
            onFailure = { onError?.invoke(it) },
            disablePresetErrorDialog = true
        ))
    }

    fun removeBlocks(cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) =
        removeBlockMembers(cids, onSuccess, onError)

    /** Takes the characters off the favourites. */
    fun syncFavorites(cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) {
        TaskManager.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = app.request.DeleteFavoriteListRequestData(cids),
            onSuccess = { _: Void? -> removeFromList(ListType.FAVORITE_LIST, cids, onSuccess) },
            onFailure = { onError?.invoke(it) },
            disablePresetErrorDialog = true
        ))
    }

    private fun removeFromList(type: ListType, cids: List<String>, onDone: (() -> Unit)?) {
        val map = repository.sections ?: repository.loadLocalSections()
        map[type]?.firstOrNull()?.let { section ->
            section.characters = section.characters.filter { it.cid !in cids }
        }
        saveSections(map)
        onDone?.invoke()
    }
}
