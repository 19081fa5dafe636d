package market

import app.common.data.SightRepository

/**
 * Market categories that the search screen treats apart. Categories of the equipment kinds list
 * their items by the character's classes and levels, so a tap on one waits while the character
 * data is still loading.
 */
object ItemAction {
    /** Item kinds (a category's subCategory) whose categories wait for the character data. */
    val subCategoryIds: List<Int>
        get() = listOf(
            SightRepository.getCategoryIdByName("MARKET_ITEM_KIND_WEAPON"),
            SightRepository.getCategoryIdByName("MARKET_ITEM_KIND_TOOL"),
            SightRepository.getCategoryIdByName("MARKET_ITEM_KIND_ARMOR"),
            SightRepository.getCategoryIdByName("MARKET_ITEM_KIND_ACCESSARY")
        )

    /** Categories outside those kinds that wait as well: the master data names none. */
    val mainCategoryIds: List<Int> = emptyList()

    /** Categories whose item list shows the search warning: the master data names none. */
    val warningCategoryKeys: List<Int> = emptyList()
}
