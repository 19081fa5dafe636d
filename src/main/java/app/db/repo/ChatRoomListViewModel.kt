package app.db.repo

import repository.SearchHistoryRepository
import search.SearchHistory

/**
 * The stored market check times and search history, under the name the market search screen
 * reads them by.
 */
object ChatRoomListViewModel {

    @JvmStatic
    fun readMarketItemCheckTimes(): List<Int> = MarketCheckTimesRepository.readTimes()

    @JvmStatic
    fun readSearchHistory(type: Int): List<SearchHistory> = SearchHistoryRepository.readSearchHistory(type)
}
