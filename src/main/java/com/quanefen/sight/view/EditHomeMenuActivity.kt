/*
 * Lets the user edit a paged home menu grid: adding and removing pages, and adding, removing and
 * reordering menu items on a page. The items of each page live in viewModel.cache, a map from
 * zero-based page index to a mutable list. Every edit changes that map, writes the same change
 * through the database DAOs, and then notifies either the ViewPager2 adapter or the current page's
 * widget adapter. binding.pageData holds a one-based current page and a total page count, which
 * the navigation buttons and pageChangeCallback keep in step with the pager. onCreate must run
 * first, because it creates the binding and the adapter that every other method reads.
 */
package com.quanefen.sight.view

import app.compat3.CallbackDispatcher
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.viewpager2.widget.ViewPager2
import app.blocklist.CharacterDetailViewModel
import app.common.data.SightRepository
import app.db.SightDatabaseProvider
import app.dto.HomeGridMenuDto
import app.market.category.HomeTabsFragment
import app.menu.ConfirmDialog
import app.menu.HomeGridMenu
import param.HomeMenuButtonLayoutParam
import app.theme.ThemeApplier
import app.ui.MenuType
import app.ui.adapter.EditHomeMenuPagerAdapter
import app.ui.handlers.HomeMenuImageLoader
import app.ui.handlers.SettingClickListener2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.usecase.NewFeatureNotifierUseCase
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.square_enix.android_googleplay.ffxivcomapp_j.databinding.ActivityEditHomeMenuBinding
import unnamed.BillingRestrictionListener
import unnamed.NgLimitClickListener
import util001.framework.init.SharedConstants

/**
 * Receives callbacks from the home widgets, the pager adapter's swap handling and the
 * item-selection bottom sheet, so all grid edits funnel into this one activity.
 */
class EditHomeMenuActivity :
    BaseDrawerActivity(),
    BaseCustomHomeWidget.OnEditMenuButtonClickListener,
    BaseCustomHomeWidget.OnSelectionItemClickListener,
    EditHomeMenuPagerAdapter.ItemSwapListener,
    HomeTabsFragment.SelectionListener {
    /**
     * Assigned in onCreate; any handler that ran before it would throw an uninitialized-property
     * error.
     */
    lateinit var binding: ActivityEditHomeMenuBinding

    /**
     * Activity-scoped view model whose cache is the single in-memory copy of every page's items,
     * shared with the pager adapter built in onCreate.
     */
    val viewModel: CharacterDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        delegate.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)

        // The base activity may already be finishing after its own onCreate; returning here skips
        // inflating a screen that will never show.
        if (isFinishing) {
            return
        }
        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)

        // Compatibility layer interfaces for edge-to-edge layout rendering
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // Lets content draw behind the transparent status and navigation bars; the insets listener
        // set further down handles the overlap.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = ActivityEditHomeMenuBinding.inflate(layoutInflater)
        binding.executePendingBindings()
        binding.apply {
            // Lifecycle维护
            lifecycleOwner = this@EditHomeMenuActivity

            setContentView(root)
        }

        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        actionBarLayout.background = ColorDrawable(Color.TRANSPARENT)

        // The as? cast below means that if this root is not a LinearLayout, the navigation
        // buttons, click listeners and action view are all skipped.
        val actionView = layoutInflater.inflate(R.layout.action_edit_home_menu, null)
        (actionView as? LinearLayout)?.let { layout ->

            setNavButtonsVisible(true)

            // The close button is looked up in the action bar layout itself, not in the newly
            // inflated action view.
            actionBarLayout.findViewById<QUANEFENAppIcon>(R.id.btn_close).apply {
                // ドロップシャドウを適用する
                setShadowLayer(10f, 0f, 2f, Color.BLACK)

                setTextColor(
                    ResourceHelper
                        .ResourceLookup
                        .getColorValue(this@EditHomeMenuActivity, "HomeIconBaseColor")
                )
            }

            layout.findViewById<QUANEFENAppIcon>(R.id.btn_menu).apply {
                // ドロップシャドウを適用する
                setShadowLayer(10f, 0f, 2f, Color.BLACK)
                setTextColor(
                    ResourceHelper
                        .ResourceLookup
                        .getColorValue(this@EditHomeMenuActivity, "HomeIconBaseColor")
                )
                val menu = HomeGridMenu(
                    this@EditHomeMenuActivity,
                    this
                )

                setOnClickListener(
                    NgLimitClickListener(8, menu, this@EditHomeMenuActivity)
                )
            }

            layout.findViewById<QUANEFENAppIcon>(R.id.btn_setting)?.apply {
                // ドロップシャドウを適用する
                setShadowLayer(10f, 0f, 2f, Color.BLACK)
                setOnClickListener(
                    BillingRestrictionListener(this@EditHomeMenuActivity, 14)
                )
            }

            setActionView(
                layout
            )
        }

        // onResume repeats this load, so returning to the screen refreshes the same character's
        // data.
        viewModel.loadCharacterDetail(
            SightApplication.instance.getMyCharacterId()
        )

        viewModel.displayText
            .observe(this, HomeMenuImageLoader(this))
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView, CallbackDispatcher(this, 9))

        // pageData is first assigned a few lines below, so the fallback of 5 normally applies
        // here, giving an offscreen limit of 4 pages kept alive beside the current one.
        val pageCols = binding.pageData?.maxPage ?: 5
        binding.viewPager.offscreenPageLimit = pageCols - 1
        binding.viewPager.adapter =
            EditHomeMenuPagerAdapter(
                this,
                this,
                this,
                viewModel
            )

        // 先頭ページを表示中としてページ表示を初期化
        val adapter = binding.viewPager.adapter as? EditHomeMenuPagerAdapter
        if (adapter != null) {
            // Pager items are zero-based but currentPage is one-based, so item 0 shows as page 1;
            // maxPage keeps its default of 5.
            binding.pageData = ViewData(
                currentPage = 1,
                totalPage = adapter.itemCount
            )
        }
        // Registered only after pageData is set, so the first onPageSelected finds a non-null
        // value to update.
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        
        // 新機能バッジの初期表示
        updateNewFeatureBadge()
    }

    /**
     * Example: currentPage 2 of 3 becomes 3 and the pager moves to item 2; on the last page
     * nothing changes.
     */
    fun nextPage(view: View) {
        val data = binding.pageData ?: return
        if (data.currentPage < data.totalPage) {
            data.currentPage += 1
            binding.pageData = data
            binding.executePendingBindings()
            binding.viewPager.setCurrentItem(data.currentPage - 1)
        }
    }

    /**
     * Inserts an empty page directly after the one shown, as long as totalPage is below maxPage;
     * otherwise it only shows the limit toast.
     */
    fun addPage(view: View) {
        val data = binding.pageData ?: return
        if (data.totalPage < data.maxPage) {
            // ViewPager と Adapter, ViewModel を更新
            data.totalPage += 1
            binding.pageData = data
            binding.executePendingBindings()

            // Zero-based index of the new page, one past the current item.
            val currentIndex = binding.viewPager.currentItem + 1

            val vm = viewModel
            val sourceCache = vm.cache
            val keys = sourceCache.keys.filter { it >= currentIndex }
            // Keys shift in descending order so that no move overwrites a page not yet moved.
            // Example: keys 0,1,2 with currentIndex 1 move 2→3 and then 1→2, freeing key 1.
            keys.sortedWith(compareByDescending { it }).forEach { k ->
                val v = sourceCache.remove(k)!!
                sourceCache[k + 1] = v
            }

            // After the shift, currentIndex normally has no entry and receives a new empty list;
            // an existing list is emptied instead.
            sourceCache[currentIndex]?.clear() ?: run { sourceCache[currentIndex] = mutableListOf() }
            // The saved page count is totalPage, which also counts pages that have no cache key.
            val updatedKeys = data.totalPage

            SightDatabaseProvider.getInstance().getDatabase()
                .run {
                    // The database gets the same page insertion and new page count as the cache.
                    homeGridMenuDao().addPage(currentIndex, SightApplication.instance.getMyCharacterId())
                    homeStyleDao().updateTotalPage(updatedKeys, SightApplication.instance.getMyCharacterId())
                }

            val adapter = binding.viewPager.adapter as? EditHomeMenuPagerAdapter
            adapter?.notifyItemRangeInserted(currentIndex, 1)

            // Jumps without animation; pageChangeCallback then sets currentPage to currentIndex +
            // 1.
            binding.viewPager.setCurrentItem(currentIndex, false)
            return
        }
        ToastUtil.showToast(
            Toast.LENGTH_SHORT,
            ResourceHelper
                .ResourceLookup
                .resolveString(this, "toast_home_custom_page_add_limit", null)
        )
    }

    /**
     * Deletes page index and closes the gap; with a single page nothing happens, so at least one
     * page always remains.
     */
    fun removePage(index: Int) {
        val data = binding.pageData ?: return
        if (data.totalPage > 1) {
            data.totalPage -= 1
            // Keeps currentPage inside the smaller range, for example 3 of 3 becoming 2 of 2.
            if (data.currentPage > data.totalPage) {
                data.currentPage = data.totalPage
            }
            binding.pageData = data
            binding.executePendingBindings()

            // ViewModelのcacheを同期的に更新し、ViewPagerへ通知
            val vm = viewModel
            val map = vm.cache
            map.remove(index)
            // Ascending order so that each target key has already been vacated. Example: removing
            // 1 from keys 0..3 deletes 1, then moves 2→1 and 3→2.
            val keysToShift = map.keys.filter { it > index }.sortedWith(compareBy { it })
            keysToShift.forEach { k ->
                val v = map.remove(k)!!
                map[k - 1] = v
            }
            // Here the saved page count is the number of cache entries after the shift.
            val updatedKeys = vm.cache.size


            SightDatabaseProvider.getInstance().getDatabase()
                .run {
                    homeGridMenuDao().deleteByPage(index, SightApplication.instance.getMyCharacterId())
                    homeStyleDao().updateTotalPage(updatedKeys, SightApplication.instance.getMyCharacterId())
                }

            val adapter = binding.viewPager.adapter as? EditHomeMenuPagerAdapter
            adapter?.removePage(index)
            // The same index now holds the page that followed the deleted one.
            binding.viewPager.setCurrentItem(index, false)
        }
    }

    fun onAddMenuButtonClicked(view: View) {
        // Looking up the tag first means a double tap cannot stack two selection sheets.
        val existingFragment = supportFragmentManager.findFragmentByTag("HomeMenuSelectionBottomSheet")
        if (existingFragment == null) {
            val bottomSheetDialogFragment = HomeTabsFragment()
            bottomSheetDialogFragment.show(
                supportFragmentManager,
                "HomeMenuSelectionBottomSheet"
            )
        }
    }

    /**
     * Finds where the new item fits on the current page by replaying the grid layout, then stores
     * it in the database and the cache.
     */
    override fun onAddItemClick(item: HomeMenuButtonLayoutParam) {
        // MenuType が指定外の場合にはメニュー追加に失敗する
        if (item.menuType == MenuType.UNKNOWN) {
            return
        }
        // Closes the selection sheet before the insert, whether or not the item fits.
        val bottomSheetDialogFragment = supportFragmentManager.findFragmentByTag(
            "HomeMenuSelectionBottomSheet"
        )
        (bottomSheetDialogFragment as? HomeTabsFragment)?.dismiss()

        val adapter = binding.viewPager.adapter as? EditHomeMenuPagerAdapter ?: return
        val currentItem = binding.viewPager.currentItem

        val vm = viewModel
        val cache = vm.cache
        val currentItems = cache[currentItem]

        var currentCol = 0
        var currentRow = 0

        var position = 0

        // The walk below places items left to right, wrapping when a span would overflow the row.
        // If an item overflows but the gap left in its row is wide enough for the new item, the
        // new item goes into that gap. Example with 4 columns, spans [3,2] and a new span 1: after
        // the first item col is 3, the second overflows, the gap of 1 fits, so position is 1.
        val totalCol = vm.messageBus.columnCount
        if (!currentItems.isNullOrEmpty()) {
            currentItems.toMutableList().let { list ->
                var fitsInGap = false
                for (i in 0 until list.size) {
                    if (currentCol == 0) {
                        currentRow += list[i].rowSpanSize
                    }
                    if (currentCol + list[i].columnSpanSize <= totalCol) {
                        currentCol += list[i].columnSpanSize
                    } else if (totalCol - currentCol >= item.columnSpanSize) {
                        // 行の空きに収まるため、この位置へ挿入する
                        fitsInGap = true
                        break
                    } else {
                        currentRow += list[i].rowSpanSize
                        currentCol = list[i].columnSpanSize
                    }
                    // Index just after the last item that was placed; it becomes the append
                    // position if no gap is found.
                    position = i + 1
                }
                // At the end of the list, the new item may start a further row; if the rows then
                // exceed rowCount, position becomes -1 and the page counts as full. An empty page
                // skips the walk entirely and inserts at 0.
                if (!fitsInGap) {
                    if (currentCol + item.columnSpanSize > totalCol) {
                        currentRow += item.rowSpanSize
                    }
                    if (currentRow > vm.messageBus.rowCount) {
                        position = -1
                    }
                }
            }
        }

        if (position < 0) {
            ToastUtil.showFormattedToast(
                "toast_home_custom_menu_add_limit",
                Toast.LENGTH_SHORT,
                null
            )
            return
        }

        // Gives a page with no entry a list, so the add below has somewhere to go.
        cache[currentItem] ?: run { cache[currentItem] = mutableListOf() }

        val menuType = item.menuType
        val entity = HomeGridMenuDto(
            menuType = menuType,
            gridCount = position,
            pageIndex = currentItem
        )

        SightDatabaseProvider.getInstance().getDatabase()
            .homeGridMenuDao()
            .addItem(
                entity
            )

        // Takes its id from entity after addItem; onRemoveItemClick later matches items by this
        // id.
        val computedMenuItem = HomeMenuButtonLayoutParam(
            id = entity.id,
            menuType = menuType,
            category = item.category,
            subCategory = item.subCategory,
            option = item.option,
            columnSpanSize = item.columnSpanSize,
            rowSpanSize = item.rowSpanSize
        )
        cache[currentItem]?.add(position, computedMenuItem)

        // Each entry in pages pairs a page with its widget adapter as first; if that page has no
        // adapter, only the cache and the database hold the new item.
        val widgetAdapter = adapter.pages.getOrNull(currentItem)?.first ?: return
        widgetAdapter.notifyItemRangeInserted(position, 1)
    }

    /**
     * Searches every page for the item with this id, removes the first match from the cache, and
     * deletes its row using that page's key.
     */
    override fun onRemoveItemClick(item: HomeMenuButtonLayoutParam) {
        val targetEntityId = item.id

        val vm = viewModel
        val cache = vm.cache
        var targetItemPosition = -1

        cache.entries.iterator().let { iterator ->
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                val value = entry.value

                val target = value.find { m -> m.id == targetEntityId } ?: continue
                targetItemPosition = value.indexOf(target)
                value.remove(target)
                SightDatabaseProvider.getInstance().getDatabase()
                    .homeGridMenuDao()
                    .deleteItem(
                        key,
                        SightApplication.instance.getMyCharacterId(),
                        targetEntityId
                    )
                break
            }
        }

        // The removal is reported to the adapter of the page currently shown, at the index the
        // item had in its list.
        val currentItem = binding.viewPager.currentItem
        val adapter = binding.viewPager.adapter as? EditHomeMenuPagerAdapter ?: return
        val widgetAdapter = adapter.pages.getOrNull(currentItem)?.first ?: return
        widgetAdapter.notifyItemRangeRemoved(targetItemPosition, 1)
    }

    /**
     * Applies a drag move on the current page once the move keeps the layout valid, then repeats
     * it in the database, the cache and the widget adapter.
     */
    override fun onItemSwapped(fromPosition: Int, toPosition: Int) {
        val currentItem = binding.viewPager.currentItem
        val vm = viewModel
        val sourceCache = vm.cache
        val cachedItems = sourceCache[currentItem]?.toMutableList() ?: mutableListOf()
        val cardCountIfItems = cachedItems.size

        // Positions outside the page's list are ignored.
        if (cardCountIfItems <= fromPosition || cardCountIfItems <= toPosition) return

        var targetPosition = toPosition
        val totalCol = vm.messageBus.columnCount
        val fromSpan = cachedItems[fromPosition].columnSpanSize
        // An item spanning every column moves as a whole row; a span wider than the grid rejects
        // the move.
        if (fromSpan >= totalCol) {
            if (fromSpan != totalCol) {
                return
            }
            // 横幅いっぱいのアイテムは行単位で入れ替える
            val rows = mutableListOf<MutableList<HomeMenuButtonLayoutParam>>().apply {
                add(mutableListOf())
            }
            var fromRowIndex = 0
            var toRowIndex = 0
            var countIfRow = 0
            var cItem = 0
            // Groups items into rows using the same wrap rule as onAddItemClick, recording the
            // rows that hold fromPosition and toPosition.
            for (i in 0 until cardCountIfItems) {
                var itemColCounter = 0
                for (item in rows[countIfRow]) {
                    itemColCounter += item.columnSpanSize
                }
                if (cachedItems[i].columnSpanSize + itemColCounter > totalCol) {
                    rows.add(mutableListOf())
                    countIfRow += 1
                }
                rows[countIfRow].add(cachedItems[i])
                if (i == fromPosition) {
                    fromRowIndex = countIfRow
                }
                if (i == toPosition) {
                    toRowIndex = countIfRow
                }
            }
            val movedRow = rows.removeAt(fromRowIndex)
            rows.add(toRowIndex, movedRow)

            for (i in 0 until toRowIndex) {
                cItem += rows[i].size
            }
            // Index of the first item in the moved row's new slot. Example with 4 columns and
            // spans [4,2,2,4], moving 0 to 2: rows [[0],[1,2],[3]] become [[1,2],[0],[3]], and 2
            // items precede row 1, so targetPosition is 2.
            targetPosition = cItem
        } else {
            // Tries the move on the copy, so the real cache stays untouched if the check below
            // rejects it.
            val movedItem = cachedItems.removeAt(fromPosition)
            cachedItems.add(toPosition, movedItem)

            var rowIndex = 0
            var colDimension = 0
            for (i in 0 until cardCountIfItems) {
                if (colDimension == 0) {
                    rowIndex += cachedItems[i].rowSpanSize
                }
                colDimension += cachedItems[i].columnSpanSize
                if (colDimension > totalCol) {
                    rowIndex += cachedItems[i].rowSpanSize
                    colDimension = cachedItems[i].columnSpanSize
                }
            }

            // A move that would push the layout past rowCount rows is dropped, with no database or
            // cache change.
            if (rowIndex > vm.messageBus.rowCount) {
                return
            }
        }

        SightDatabaseProvider.getInstance().getDatabase()
            .homeGridMenuDao()
            .moveItem(
                pageIndex = currentItem,
                fromCardPosition = fromPosition,
                toCardPosition = targetPosition,
                sessionKey = SightApplication.instance.getMyCharacterId()
            )
        // Repeats the same from and target move on the real list; the copy was only for checking.
        sourceCache[currentItem]?.add(targetPosition, sourceCache[currentItem]?.removeAt(fromPosition)!!)
        // アダプターへの通知
        val adapter = binding.viewPager.adapter as? EditHomeMenuPagerAdapter ?: return
        val widgetAdapter = adapter.pages.getOrNull(currentItem)?.first ?: return
        widgetAdapter.notifyItemMoved(fromPosition, targetPosition)
    }

    override fun onResume() {
        super.onResume()

        viewModel.loadCharacterDetail(
            SightApplication.instance.getMyCharacterId()
        )

        // Without a title, the theme is not reapplied.
        val title = viewModel.title.get() ?: return
        ThemeApplier.apply(
            window,
            title
        )
    }

    /**
     * Every exit through finish, including onCloseRequested, returns RESULT_OK with an extra
     * naming this activity to the caller.
     */
    override fun finish() {
        val returnIntent = Intent().putExtra(
            SharedConstants.ACTIVITY_NAME,
            SharedConstants.EDIT_HOME_MENU_ACTIVITY
        )
        setResult(RESULT_OK, returnIntent)
        super.finish()
    }

    /**
     * Mirror of nextPage: page 1 stays put, otherwise both the counter and the pager go back one.
     */
    fun prevPage(view: View) {
        val data = binding.pageData ?: return
        if (data.currentPage > 1) {
            data.currentPage -= 1
            binding.pageData = data
            binding.executePendingBindings()
            binding.viewPager.setCurrentItem(data.currentPage - 1)
        }
    }

    /**
     * Property initializers run at construction, before onCreate registers this callback, so it is
     * never null there. It keeps currentPage one-based for swipes as well as button presses.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding.pageData?.let {
                it.currentPage = position + 1
                binding.pageData = it
                binding.executePendingBindings()
            }
        }
    }

    override fun onNewFeatureRefresh() {
        updateNewFeatureBadge()
    }

    override fun onCloseRequested() {
        // The transition is applied right after finish, so it governs this closing.
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }
    
    /**
     * A count of zero or less hides the badge and its container and clears the text; any positive
     * count shows the number.
     */
    fun updateNewFeatureBadge() {
        val unseenCount = NewFeatureNotifierUseCase().countUnseenFeatures()
        
        if (unseenCount <= 0) {
            // 未読0件：バッジ非表示、テキスト空化、コンテナ非表示
            binding.newFeatureBadge.visibility = android.view.View.GONE
            binding.newFeatureText.text = ""
            binding.newFeatureContainer.visibility = android.view.View.GONE
            return
        }
        
        // 未読1件以上：バッジ表示、テキスト設定
        binding.newFeatureBadge.visibility = android.view.View.VISIBLE
        binding.newFeatureText.text = "新機能${unseenCount}件"
        binding.newFeatureContainer.visibility = android.view.View.VISIBLE
    }

    /**
     * An empty page is deleted at once; a page with items first needs the user to confirm.
     */
    fun onTrashBoxButtonClicked(view: View) {
        // 現在ページのアイテム数を確認
        val currentItem = binding.viewPager.currentItem
        val cacheItems = viewModel.cache[currentItem]
        val hasItem = !cacheItems.isNullOrEmpty()

        if (!hasItem) {
            removePage(currentItem)
            return
        }

        // While an earlier confirmation is still showing, a second tap does nothing.
        pageDialog?.let {
            if (it.isShowing) {
                return
            }
        }

        ConfirmDialog(
            this,
            SightRepository.findMenuEntry("Home_Custom_Page_Delete_Confirm"),
            null
        ).apply {
            pageDialog = this
            // The listener captures the page index at the moment of the tap.
            listener = SettingClickListener2(
                currentItem,
                0,
                this@EditHomeMenuActivity
            )
            show()
        }
    }

    /**
     * The last confirmation shown, kept so its isShowing state can be checked.
     */
    private var pageDialog: ConfirmDialog? = null

    /** The open reset confirmation of the settings menu, so a second tap opens no other. */
    var resetConfirmDialog: ConfirmDialog? = null

    /**
     * Bound state for the page indicator: currentPage is one-based, totalPage is the page count,
     * and maxPage caps addPage; the first two stay 0 until onCreate assigns them.
     */
    data class ViewData(
        var currentPage: Int = DEFAULT_VALUE,
        var totalPage: Int = DEFAULT_VALUE,
        val maxPage: Int = 5,
    )

    internal companion object {
        const val DEFAULT_VALUE = 0
    }
}
