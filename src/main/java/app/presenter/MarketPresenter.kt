package app.presenter

import app.blocklist.BlocklistViewModel
import app.chatlog.MarketFavoriteUtils
import app.db.repo.ChatRoomListViewModel
import app.db.repo.readAccountInfo
import app.chat.message.AppDatabase
import app.key.ItemInfo
import app.listener.SkillView
import app.query.ItemDao
import app.request.BaseApiProvider
import app.request.MarketApiProvider
import app.request.MarketFavoriteCallback
import app.request.MarketListingsRequestData
import app.db.repo.GameDataRepository
import app.db.repo.loadCategorySections
import app.dto2.CatalogItemModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.CharacterAcquisitionResponse

/**
 * Presenter of the market search screen: the character's favourites (saved locally as they
 * arrive), the check times, and the keyword search over the game data.
 */
class MarketPresenter(@JvmField val view: SkillView) {

    // The response handlers' names for the same screen
    val skillView: SkillView get() = view
    val itemBagSelectionView: SkillView get() = view

    /** The update time of the favourites last shown; 0 until a load has shown them. */
    var userId: Long = 0L

    /** Shows the stored account and check times, then loads the favourites. */
    fun start() {
        val account = readAccountInfo()
        view.showAccount(account)
        view.setIds(ChatRoomListViewModel.readMarketItemCheckTimes())
        view.showCategoryEntries(GameDataRepository.loadCategorySections())
        load(account.characterId, false, false)
        loadAcquisition(account.characterId)
    }

    /**
     * The character's class levels and what it has acquired, which the category filters read; a
     * category of the equipment kinds tapped meanwhile waits for the answer (CONNECTING until then).
     */
    fun loadAcquisition(characterId: String) {
        view.onConnectionStateChanged(BlocklistViewModel.ConnectionState.CONNECTING)
        MarketApiProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData<CharacterAcquisitionResponse>(
                requestApi = { headers: Map<String, String> ->
                    SightApplication.instance.characterAppDataService.getCharacterAcquisition(headers, characterId)
                },
                onSuccess = AcquisitionHandler(this),
                onFailure = ErrorWaitCallback(this),
                disablePresetErrorDialog = true
            )
        )
    }

    /**
     * Loads the character's favourites. On failure the error is shown with a retry of the same
     * load; the loading indicator (or the refresh indicator on a retry) is cleared either way.
     */
    fun load(characterId: String, retry: Boolean, showError: Boolean) {
        MarketApiProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = { headers: Map<String, String> ->
                    SightApplication.instance.marketService.getMarketFavorites(headers, characterId)
                },
                onSuccess = MarketFavoriteCallback { response ->
                    // Item names and info are bound before the favourites are shown, as on the other answers.
                    response?.let { MarketFavoriteUtils.bindItemInfo(it.items); userId = it.updatedAt; view.onFavoritesLoaded(it.updatedAt, it.items, false) }
                },
                onCompleted = {
                    if (retry) view.hideRefreshIndicator() else view.hideLoading()
                },
                disablePresetErrorDialog = !showError
            )
        )
    }

    fun subscribe(characterId: String, showError: Boolean, retry: Boolean) = load(characterId, retry, showError)

    /** Items whose name contains text, at most limit of them, handed to the search result list. */
    fun search(limit: Int, text: String) {
        val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, "game.sqlite") ?: return
        val db = helper.getReadableDatabase(helper.passphrase)
        val dao = ItemDao(db)
        val items = ArrayList<ItemInfo>()
        val sql = dao.baseQuery + " WHERE t1.Name_${dao.language} LIKE ? ORDER BY t1.SortId LIMIT ?"
        db.rawQuery(sql, arrayOf("%$text%", limit.toString())).use { cursor ->
            while (cursor.moveToNext()) items.add(dao.readItem(cursor))
        }
        view.showKeyItems(items)
    }

    /**
     * The catalog of one category for the character: the listings grouped by item, each item
     * with its number of listings, resolved against the game data and handed to the category page.
     */
    fun filterByLevel(categoryId: Int, characterId: String) {
        MarketApiProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = MarketListingsRequestData(categoryId, characterId),
                onSuccess = { response ->
                    val infos = response?.entries.orEmpty().mapNotNull { it.catalogId }
                        .groupingBy { it }.eachCount()
                        .map { (catalogId, count) -> CatalogItemModel.CatalogItemInfo("", catalogId, "", count) }
                    view.showCatalogItems(GameDataRepository.resolveSortedEntries(infos))
                },
                onCompleted = { view.hideLoading() }
            )
        )
    }
}

// The same presenter under the names other handlers use
typealias ItemBagSelectionPresenter = MarketPresenter
typealias WorldSubscriptionManager = MarketPresenter
