package app.listener

import animation.ActionCallback
import app.dto2.ItemListDto
import app.presenter.CurrencyTransferListener
import app.presenter.DeferredCall2 as DeferredCall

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
     * Only entrySet may hold nulls. The four strings before it are non-null.
     */
    fun showNames(entries: String, label: String, name: String, count: String, entrySet: List<String?>)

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
}
