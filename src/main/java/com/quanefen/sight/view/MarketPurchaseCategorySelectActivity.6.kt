package com.quanefen.sight.view

import app.ui.adapter.CategoryAdapter
import app.ui.adapter.MarketCategoryAdapter
import adapter.MarketFavoriteAdapter
import adapter.MarketItemAdapter
import app.ui.adapter.MarketPurchaseCategoryAdapter
import app.ui.adapter.MarketSearchAdapter
import android.view.View
import androidx.emoji2.text.g_2
import app.market.category.MarketCategoryFragment
import app.market.category.MarketFavoriteFragment
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.CharacterSkill
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto2.AccountInfo
import app.dto2.CatalogItemModel
import app.dto2.CategoryFilter
import app.dto2.ItemListDto
import app.ui.handlers.MenuItemClickHandler
import app.ui.handlers.TabFadeBase
import app.listener.SkillView
import app.menu.ItemPopupMenu
import app.chatlog.CategoryEntry
import app.presenter.MarketPresenter
import util.AnalyticsParams
import util.CollectionUtils2
import util.EmptyLists

class MarketPurchaseCategorySelectActivity : TabFadeBase(),
    SkillView, MarketCategoryFragment.CategoryPresenter, MarketFavoriteFragment.MarketFavoriteCallback, MarketItemAdapter.ItemListener
    , CategoryAdapter.CategoryListener, MarketCategoryAdapter.MarketCategoryListener,MarketSearchAdapter.OnItemClickListener,
    MarketFavoriteAdapter.FavoriteListener, MarketPurchaseCategoryAdapter.MarketPurchaseListener {

    @JvmField
    var detail: AccountInfo? = null
    @JvmField
    var characterSkill: CharacterSkill? = null
    @JvmField
    var dataSource: MarketPresenter? = null
    @JvmField
    var category = 0
    @JvmField
    var fromPurchaseFlow = false
    @JvmField
    var categoryMap: Map<Int, List<Int>>? = null
    @JvmField
    var dialog: SoftInputDialog? = null
    @JvmField
    var appIcon: QUANEFENAppIcon? = null
    @JvmField
    var accountId: String? = null
    @JvmField
    var checkTimes: List<Int>? = null

    interface ResultCallback {
        fun onResult(value: Boolean)
    }


    override fun addAction(
        index: Int,
        message: String,
        listener: View.OnClickListener
    ) {
        val params = AnalyticsParams.DEFAULT
        // Index 0 targets the category tab and index 1 the favorites tab; any other index shows
        // nothing.
        when(index){
            0 -> {
                val categoryFragment =
                    fragments[0] as MarketCategoryFragment?
                categoryFragment?.showWarning(
                    message,
                    params,
                    listener
                )
            }
            1 -> {
                val favoriteFragment =
                    fragments[1] as MarketFavoriteFragment?
                favoriteFragment?.showWarning(
                    message,
                    params,
                    listener
                )
            }
        }

    }

    override fun init() {
        // The app icon is shown even when no data source is set.
        dataSource?.start()
        appIcon?.visibility = View.VISIBLE
    }

    override fun bindDetail(detail: AccountInfo?) {
        this.detail = detail
        val categoryFragment =
            fragments[0] as MarketCategoryFragment? ?: return
        val presenter = categoryFragment.presenter
        val isFiltered = presenter?.isFiltered()
        val boardIcon = categoryFragment.views?.boardIcon
        boardIcon?.setText(
            if (isFiltered == true) R.string.ICON_app_home_command_view else R.string.ICON_app_market
        )
        boardIcon?.setTextColor(
            ResourceHelper.ResourceLookup.getColorValue(
                categoryFragment.context,
                if (isFiltered == true) "MarketBoardIconViewColor" else "MarketBoardIconBaseColor"
            )
        )
        val worldStatusIcon = categoryFragment.views?.worldStatusIcon
        worldStatusIcon?.setText(
            if (detail?.currentWorld == detail?.homeWorld) R.string.ICON_app_world_home else R.string.ICON_app_world_wanderer
        )
        // Returning here is harmless because it is the last step; the board and world icons are
        // already set.
        val worldNameText = categoryFragment.views?.worldNameText ?: return
        worldNameText.text = detail?.currentWorld ?: ""
    }

    override fun setLoading(reload: Boolean) {
        // Tabs 0 and 1 hide their own indicator; every other tab falls back to the activity's
        // hideProgress.
        when(selectedTab){
            0 -> {
                val categoryFragment =
                    fragments[0] as MarketCategoryFragment?
                categoryFragment?.setLoadingVisible(false)
            }
            1 -> {
                val favoriteFragment =
                    fragments[1] as MarketFavoriteFragment?
                favoriteFragment?.let {
                    it.progressBar?.visibility = View.GONE
                }
            }
            else -> hideProgress()
        }
    }

    override fun setLevelFilter(level: Int) {
        dataSource?.filterByLevel(level,accountId)
    }


    // The dialog is dismissed before the activity finishes so its window is not left attached to a
    // finishing activity.
    override fun finish() {
        dialog?.dismiss()
        super.finish()
    }

    override fun getFavoriteIds(): List<Int>? {
        return checkTimes
    }

    override fun showCategories(list: List<CatalogItemModel.CatalogItemEntry?>?) {
        val categoryFragment =
            fragments[0] as? MarketCategoryFragment
        (list)?.apply { categoryFragment?.items = CollectionUtils2.toMutableList(this) }
        runOnUiThread(g_2(4,list,this,categoryFragment))
    }
    override fun isFiltered(): Boolean {
        return fromPurchaseFlow
    }

    override fun updateLists(list: List<CategoryEntry>?) {
        // Neither adapter is updated while the category fragment is absent.
        val categoryFragment = fragments[0] as MarketCategoryFragment? ?: return
        categoryFragment.categoryGridAdapter?.setItems(list)
        categoryFragment.categoryListAdapter?.setItems(list)
    }

    override fun getMinLevel(): Int {
        return category
    }

    override fun getCharacterSkill(): CharacterSkill? {
        return characterSkill
    }

    override fun showItemMenu(
        menu: ItemPopupMenu,
        item: CatalogItemModel.CatalogItemEntry,
        dto: CategoryFilter
    ) {
        // Only the item id, name, icon path and category id come from the catalog entry; the
        // category id is passed as a string.
        val status = ItemListDto.CharacterStatusEntry("",0,item.itemId,
            "",false,0,0,100,0, null, EmptyLists.EMPTY
            ,0,0,item.itemName,item.iconPath,0,null,item.itemCategory.categoryId.toString())
        val record = ItemListDto.ItemRecord(status,"","")
        val itemEntry = ItemListDto.ItemEntry(record, item.itemCategory,null,null,item.favorite)
        menu.clickHandler = MenuItemClickHandler(this,dto,itemEntry)
        menu.show()
    }
}
