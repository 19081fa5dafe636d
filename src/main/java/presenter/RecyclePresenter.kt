package presenter

import app.listener.SortView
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
}
