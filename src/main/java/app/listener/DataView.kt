package app.listener

import animation.ActionCallback
import app.dto2.ItemListDto
import app.presenter.CurrencyTransferListener
import app.presenter.ItemMergeRetryCallback as DeferredCall

interface DataView : BaseView {
    fun onCurrencyError(error: Throwable, listener: CurrencyTransferListener)

    /**
     * Both query and filters may be null, and the identifier list may hold null entries.
     */
    fun showSearchResult(identifier: List<Any?>, query: String?, filters: List<Any?>?)

    fun clearData()

    /**
     * Both name and entries are single ItemEntry values, not lists.
     */
    fun showPair(title: String, subtitle: String, description: String, name: ItemListDto.ItemEntry, entries: ItemListDto.ItemEntry)

    fun showItemMap(entries: Map<String, List<ItemListDto.ItemEntry>>)

    fun onDeferredError(error: Throwable, deferred: DeferredCall)

    /**
     * Error and callback are always supplied, while code and message may be null.
     */
    fun onLoadError(error: Throwable, callback: ActionCallback, code: String?, message: String?)

    /**
     * entrySet may hold nulls. The first two strings are non-null; the next two are null when the
     * items left no storage (sold or discarded).
     */
    fun showNames(entries: String, label: String, name: String?, count: String?, entrySet: List<String?>)

    fun showItems(code: String, entry: List<ItemListDto.ItemEntry>)

    fun hideAll()

    fun showSections(index: Int, name: String, entries: List<ItemListDto.ItemEntry>, title: String, inner: List<ItemListDto.ItemEntry>)

    fun showCounts(key: Map<String, List<ItemListDto.ItemEntry>>, value: Map<String, Int>)

    fun showTitle(title: String?)

    // The currency load's calls: the spinner while it reads, then the currency items of a
    // character with its currency entries
    fun showSpinner(show: Boolean)

    fun dismissProgressDialog()

    fun showCurrencyItems(items: List<ItemListDto.ItemEntry>, characterId: String, currency: List<ItemListDto.ItemEntry>)

    // The item list screen as ItemMover and its callbacks call it

    /** BaseDrawerActivity's overlay: a loading icon (-1 for none) on the base or clear style. */
    fun showMessageRes(messageId: Int, show: Boolean)

    fun setLoading(show: Boolean) = if (show) showMessageRes(-1, true) else dismissProgressDialog()

    fun showProgress() = showMessageRes(-1, true)

    fun hideProgress() = dismissProgressDialog()

    /** A transfer between a character and a retainer was refused while the worlds differ. */
    fun reportNoChange()

    /** Sends the analytics event defined under tag. */
    fun logEvent(tag: String) =
        app.util.AnalyticsEventLogger.logEvent(com.quanefen.sight.SightApplication.instance.baseContext, tag, null)

    /** Both items were just written by the merge, so both are stored. */
    fun onItemsMerged(type: String, storage: String, cid: String, to: ItemListDto.ItemEntry?, from: ItemListDto.ItemEntry?) =
        showPair(type, storage, cid, to!!, from!!)

    fun showRetry(error: Throwable, retry: app.presenter.ItemMergeRetryCallback) = onDeferredError(error, retry)

    fun showStorageRetry(error: Throwable, retry: ActionCallback, cid: String?, storage: String?) =
        onLoadError(error, retry, cid, storage)

    fun notifyItemsChanged(fromCid: String, fromStorage: String, toCid: String?, toStorage: String?, itemIds: List<String?>) =
        showNames(fromCid, fromStorage, toCid, toStorage, itemIds)

    fun updateCurrency(characterId: String, items: List<ItemListDto.ItemEntry>) = showItems(characterId, items)

    fun showItems(items: Map<String, List<ItemListDto.ItemEntry>>) = showItemMap(items)

    fun showCurrencyTransfer(
        offset: Int,
        firstId: String, first: List<ItemListDto.ItemEntry>,
        secondId: String, second: List<ItemListDto.ItemEntry>
    ) = showSections(offset, firstId, first, secondId, second)

    fun showRetryableError(error: Throwable, retry: CurrencyTransferListener) = onCurrencyError(error, retry)

    /** The character's equipment and armoury chest (EquipmentLoadCallback): the armoury page shows them. */
    fun showStorage(storages: Map<*, *>)
}
