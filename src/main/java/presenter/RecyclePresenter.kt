package presenter

import app.chat.message.CoroutineTask
import app.dto2.ItemListDto
import app.listener.SortView
import app.presenter.SortedCurrencyLoadTask
import app.request.BaseApiProvider
import app.request.ItemProvider
import app.request.MoveItemsRequest
import app.ui.SalesHistoryState
import com.quanefen.sight.SightApplication

/**
 * The recycle box (buyback) screen: loads the signed-in character's recycle box with the gil
 * held and the bag count, and runs its loads on the screen's task list.
 */
class RecyclePresenter(val view: SortView, private val state: SalesHistoryState) {

    /** The character whose recycle box is shown. */
    val dataSource: String = SightApplication.instance.getMyCharacterId()
    val source: String get() = dataSource

    /** The gil held, read with the last load. */
    var currencyCount = 0

    val taskQueue: SalesHistoryState get() = state
    val worker: SalesHistoryState get() = state

    /**
     * Buys [item] back: the server moves it from the recycle box to the bag, the character's items
     * are fetched again (which stores them), and the box reloads with [item] as the one bought.
     */
    fun submitItem(item: ItemListDto.ItemEntry) {
        val provider = ItemProvider.getInstance()
        provider.launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = MoveItemsRequest(
                "character", dataSource, "recycle", dataSource, "bag", "character", listOf(item.item.itemId)
            ),
            onSuccess = { _: Void? ->
                provider.fetchItemList(
                    onSuccess = { _ -> state.add(CoroutineTask(SortedCurrencyLoadTask(item, this, dataSource))) },
                    onFailure = { view.handleError(it, null) },
                    disablePresetErrorDialog = true
                )
            },
            onFailure = { view.handleError(it, null) },
            disablePresetErrorDialog = true
        ))
    }
}
