package app.listener

import android.view.View
import animation.ActionCallback
import blocklist.BlocklistItem
import app.blocklist.BlocklistViewModel
import app.chatlog.CategoryEntry
import com.quanefen.sight.dto.response.CharacterSkill
import key.KeyItem
import app.dto2.AccountInfo
import app.dto2.CatalogItemModel
import app.dto2.CategoryFilter

interface SkillView : BaseView {
    /**
     * The key is a Long, while the ids elsewhere in this view are Int.
     */
    fun showCategories(key: Long, categories: List<CategoryFilter>, category: Boolean)

    fun showItemList(items: ArrayList<Any?>)

    fun showKeyItems(items: List<KeyItem>)

    /**
     * The argument may be null, as it may in showSkill and showAccount.
     */
    fun showBlocklist(list: BlocklistItem.Entry?)

    fun clearSkills()

    fun showSkill(skill: CharacterSkill?)

    fun showAccount(account: AccountInfo?)

    fun showCatalogItems(items: List<CatalogItemModel.CatalogItemEntry>)

    fun showCategoryEntries(items: List<CategoryEntry>)

    /**
     * Each call brings its own click listener along with the index and label.
     */
    fun showListener(index: Int, label: String, listener: View.OnClickListener)

    fun setIds(ids: List<Int>)

    fun setPair(start: Int, end: Int)

    fun setFlag(index: Int, flag: Boolean)

    // The market search screen's names for what it shows
    fun onFavoritesLoaded(updateTime: Long, favorites: List<CategoryFilter>, isFromCallback: Boolean)

    fun bindDetail(detail: AccountInfo?)

    fun setTimes(times: List<Int>)

    /** resultCode 0, 1 or 2: the favourite of marketItemKey was added, changed or deleted. */
    fun onFavoriteResult(resultCode: Int, marketItemKey: Int)

    fun onPageResult(pageCode: Int, isResultPresent: Boolean)

    fun setCatalogItems(items: ArrayList<*>)

    fun showCategories(list: List<CatalogItemModel.CatalogItemEntry?>?)

    fun updateLists(list: List<CategoryEntry>?)

    fun setCharacterSkill(skill: CharacterSkill)

    fun hideRefreshIndicator()

    /** showListener under the market search screen's name: a warning with its action on tab index. */
    fun addAction(index: Int, message: String, listener: View.OnClickListener)

    // The names the market presenter's response handlers use
    fun showItems(updateTime: Long, favorites: List<CategoryFilter>, isFromCallback: Boolean) =
        onFavoritesLoaded(updateTime, favorites, isFromCallback)

    fun showFavorites(updateTime: Long, favorites: List<CategoryFilter>, isFromCallback: Boolean) =
        onFavoritesLoaded(updateTime, favorites, isFromCallback)

    fun loadPage(resultCode: Int, marketItemKey: Int) = onFavoriteResult(resultCode, marketItemKey)

    fun moveToPage(resultCode: Int, marketItemKey: Int) = onFavoriteResult(resultCode, marketItemKey)

    fun showMarketItemCheckTimes(times: List<Int>) = setTimes(times)

    // The character acquisition fetch: the connection state (categories of the equipment kinds
    // wait while it is not WAIT), the character's skills, the catalog ids of what it has acquired
    fun onConnectionStateChanged(state: BlocklistViewModel.ConnectionState)

    fun setStatus(state: BlocklistViewModel.ConnectionState) = onConnectionStateChanged(state)

    fun updateStatus(state: BlocklistViewModel.ConnectionState) = onConnectionStateChanged(state)

    fun setWaitState(state: BlocklistViewModel.ConnectionState) = onConnectionStateChanged(state)

    fun hideProgress()

    fun showCharacterSkill(skill: CharacterSkill) = showSkill(skill)

    fun showAcquiredCatalogIds(ids: List<Int>)

    // The screen's own dialogs: an error with its retry, a message dialog by its tag
    fun showError(exception: Throwable, callback: ActionCallback)

    fun showInfo(message: String, callback: ActionCallback)
}
