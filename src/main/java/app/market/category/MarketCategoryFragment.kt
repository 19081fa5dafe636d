/*
 * Drives a market category screen: a class spinner and a level spinner select which catalog
 * entries from items are shown, and an animation switches between the category lists and the item
 * list. onCreate builds the two category adapters from listeners that must already be set. The
 * first onStart binds the views, calls presenter.init, fills both spinners from the presenter and
 * restores the saved list or grid choice. applyFilter later reads the spinner selections, the
 * blocked flag and the presenter's skill ids to rebuild the item list, then shows or hides a
 * warning.
 */
package app.market.category

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocklist.BlocklistViewModel
import app.common.data.SightRepository
import app.dto2.CatalogItemModel
import app.key.ClassJobEntry
import app.key.ClassJobInfo
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.MarketCategoryAdapter
import app.ui.adapter.MarketPurchaseCategoryAdapter
import app.ui.adapter.MarketSearchAdapter
import app.ui.handlers.ClickHandler
import animation.AnimationHelper
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.CharacterSkill
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import java.util.LinkedHashMap
import java.util.Locale

class MarketCategoryFragment : androidx.fragment.app.Fragment() {
    var views: CategoryViews? = null
    val viewModel: BlocklistViewModel by activityViewModels()
    /**
     * Stays true until the one-time setup in onStart has run to its end; an early return there
     * leaves it true so the next onStart tries again.
     */
    var first = true
    var categoryAdapter: app.ui.adapter.CategoryAdapter? = null
    var categoryAdapter2: app.ui.adapter.MarketCategoryAdapter? = null
    /**
     * The class spinner entries in display order, built once in onStart.
     */
    var mCategoryList: List<MarketCategoryFragment.CategoryItem> = emptyList()
    var listMode = false
    /**
     * Set by applyFilter; while true, entries are also checked against the selected level and
     * class.
     */
    var searchMode = false
    /**
     * The source list applyFilter filters; it is copied before filtering and never changed in
     * place here.
     */
    var items: MutableList<CatalogItemModel.CatalogItemEntry> = kotlin.collections.ArrayList()
    /**
     * When true, applyFilter drops every entry whose catalogId the activity-scoped view model
     * reports as blocked.
     */
    var excludeBlocked = false
    var pendingRefresh = false
    var categoryLevel: MarketCategoryFragment.LevelItem? = null
    var presenter: MarketCategoryFragment.CategoryPresenter? = null
    var listener: app.ui.adapter.CategoryAdapter.CategoryListener? = null
    var sectionListener: app.ui.adapter.MarketCategoryAdapter.CategoryClickListener? = null
    var itemListener: app.ui.adapter.MarketSearchAdapter.OnItemClickListener? = null
    var preLoadListener: app.ui.adapter.MarketPurchaseCategoryAdapter.MarketPurchaseListener? =
        null
    var categoryItem: MarketCategoryFragment.CategoryItem? = null
    var warning: Warning? = null
    var progressBar: LoadingIcon? = null
    var layoutVisible = false
    /**
     * 0 while the category layout is shown and 1 while the item layout is; animateToggle flips it.
     */
    var searchAnimState = 0
    var classJobInfo: ClassJobInfo? = null
    /**
     * Supplies the spinner contents and the skill ids for filtering; onStart calls init before
     * reading class items or the level range.
     */
    interface CategoryPresenter {
        fun init()

        fun getClassItems(): List<ClassJobEntry>

        fun getMinLevel(): Int

        fun getMaxLevel(): Int

        fun setLevelFilter(level: Int)

        fun getLevel(): Int

        fun isFiltered(): Boolean

        fun getCharacterSkill(): CharacterSkill?

        fun getSkillCount(): Int

        fun getSkillPoints(): Int

        fun getSkillSlots(): Int

        /**
         * Returns the ids that applyFilter compares against each entry's condClassJob for the
         * chosen class or job.
         */
        fun getSkillIdsForClass(id: Int): List<Int>

        /**
         * applyFilter calls this with false once the refreshed item list has been laid out.
         */
        fun setLoading(loading: Boolean)

        fun refresh()

        /** The highest level of the level filter, as the market search screen names it. */
        fun maxLevel(): Int
    }

    /** Class spinner entry: a main class and, optionally, one of its sub-classes. */
    inner class CategoryItem {
        /**
         * Set from a class entry whose id equals its mainClass; secondary holds any other entry
         * with the same key, and a later one overwrites an earlier one.
         */
        var primary: ClassJobEntry? = null
        var secondary: ClassJobEntry? = null
        var merged = false

        // The names the market search screen matches a class/job by
        val baseClass: ClassJobEntry?
            get() = primary

        val job: ClassJobEntry?
            get() = secondary

        /** Only the job (sub-class) stands for this entry. */
        val useJob: Boolean
            get() = merged
        /**
         * Gives the label the ArrayAdapter shows in the class spinner, since ArrayAdapter renders
         * an item through toString.
         */
        override fun toString(): String {
            val primaryEntry = primary
            // The main class with key 0 is the "all" entry and is labelled with the filter_all
            // string.
            if (primaryEntry != null && primaryEntry.key == 0) {
                return getString(com.square_enix.android_googleplay.ffxivcomapp_j.R.string.p002_filter_all)
            }
            val secondaryEntry = secondary
            if (secondaryEntry == null) return primary!!.name
            // With primary "A" and secondary "B", an unmerged item reads "B (A)" and a merged one
            // reads just "B".
            return if (merged) secondaryEntry.name else "${secondaryEntry.name} (${primary!!.name})"
        }
    }
    inner class LevelItem(val level: Int) {
        /**
         * The number alone is the level spinner label.
         */
        override fun toString(): String {
            return level.toString()
        }
    }

    /** Groups class entries by main class and category key. */
    class CategoryKey(val mainClass: Int, val categoryKey: Int) {
        /**
         * Two keys are equal only when both mainClass and categoryKey match, so entries sharing
         * both land in the same spinner item.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || CategoryKey::class.java != other.javaClass) return false
            val that = other as? CategoryKey
            if (that == null || mainClass != that.mainClass) return false
            return categoryKey == that.categoryKey
        }

        /**
         * Joins the two numbers as decimal text and parses the result; mainClass 3 with
         * categoryKey 12 gives "312", so 312 + 31 = 343. Equal keys always give equal text and so
         * equal hashes.
         */
        override fun hashCode(): Int {
            return Integer.valueOf("" + mainClass + categoryKey).toInt() + 31
        }
    }

    /**
     * Looks up every child view of the fragment layout once, so later code reads fields instead of
     * repeating findViewById calls.
     */
    inner class CategoryViews(v: View) {
        val filterButton: QUANEFENAppIcon
        val classSelector: RelativeLayout
        val classSpinner: Spinner
        val levelSpinner: Spinner
        val boardIcon: QUANEFENAppIcon
        val worldStatusIcon: QUANEFENAppIcon
        val worldNameText: TextView
        val searchOverlay: View?
        val searchItemOverlay: View?
        val classIcon: QUANEFENAppIcon
        val maxLevelText: TextView
        val classText: TextView
        val allText: TextView
        val selectTypeLayout: LinearLayout
        val gridViewLayout: RoundedCornersLinearLayout
        val listViewLayout: RoundedCornersLinearLayout
        val gridIcon: QUANEFENAppIcon
        val listIcon: QUANEFENAppIcon
        val categoryLayout: LinearLayout
        val categoryGridRecycler: RecyclerView
        val categoryListRecycler: RecyclerView
        val searchItemsRecycler: RecyclerView
        val searchItemsWarning: Warning
        val searchItemsHeader: TextView
        val itemsLayout: RelativeLayout
        val itemsRecycler: RecyclerView
        val itemsWarning: Warning
        val sortButton: RelativeLayout
        val ascendingIcon: QUANEFENAppIcon
        val descendingIcon: QUANEFENAppIcon
        val acquiredFilterButton: QUANEFENAppIcon
        val filterLayout: LinearLayout
        val minLevelText: TextView
        var categoryAdapter: MarketPurchaseCategoryAdapter? = null
        var itemAdapter: MarketSearchAdapter? = null

        init {
            selectTypeLayout = v.findViewById(R.id.layout_select_type)
            gridViewLayout = v.findViewById(R.id.view_grid)
            listViewLayout = v.findViewById(R.id.view_list)
            gridIcon = v.findViewById(R.id.icon_grid)
            listIcon = v.findViewById(R.id.icon_list)
            categoryLayout = v.findViewById(R.id.recycler_category)
            categoryGridRecycler = v.findViewById(R.id.recycler_category_grid)
            categoryListRecycler = v.findViewById(R.id.recycler_category_list)
            val searchItemsLayout: RelativeLayout = v.findViewById(R.id.view_search_items)
            searchItemsRecycler = v.findViewById(R.id.recycler_search_items)
            searchItemsHeader = v.findViewById(R.id.txt_search_items_header)
            val searchCountText: TextView = v.findViewById(R.id.txt_search_count)
            searchItemsWarning = v.findViewById(R.id.warning_search_items)
            itemsWarning = v.findViewById(R.id.warning_items)
            itemsLayout = v.findViewById(R.id.view_items)
            itemsRecycler = v.findViewById(R.id.recycler_items)
            sortButton = v.findViewById(R.id.btn_sort)
            ascendingIcon = v.findViewById(R.id.icon_ascending)
            descendingIcon = v.findViewById(R.id.icon_descending)
            acquiredFilterButton = v.findViewById(R.id.btn_acquired_filter)
            filterLayout = v.findViewById(R.id.view_filter)
            filterButton = v.findViewById(R.id.btn_filter)
            classSelector = v.findViewById(R.id.selector_class)
            classSpinner = v.findViewById(R.id.spinner_class)
            val levelSelector: RelativeLayout = v.findViewById(R.id.selector_level)
            levelSpinner = v.findViewById(R.id.spinner_level)
            minLevelText = levelSelector.findViewById(R.id.txt_min_level)
            // These two icons are found as plain Views and cast, which throws if the layout holds
            // another type under those ids.
            boardIcon = v.findViewById<View>(R.id.icon_board) as QUANEFENAppIcon
            worldStatusIcon = v.findViewById<View>(R.id.icon_world_status) as QUANEFENAppIcon
            worldNameText = v.findViewById(R.id.txt_world_name)
            searchOverlay = v.findViewById(R.id.search_overlay)
            searchItemOverlay = v.findViewById(R.id.search_item_overlay)
            classIcon = v.findViewById(R.id.icon_class)
            maxLevelText = v.findViewById(R.id.txt_max_level)
            classText = v.findViewById(R.id.txt_class)
            allText = v.findViewById(R.id.txt_all)
        }

        // Names the market search screen and the page's listeners use for the views above
        val root: View = v

        val listView: RoundedCornersLinearLayout
            get() = listViewLayout

        val gridView: RoundedCornersLinearLayout
            get() = gridViewLayout

        val categoryList: RecyclerView
            get() = categoryListRecycler

        val categoryGrid: RecyclerView
            get() = categoryGridRecycler

        val itemsAdapter: MarketPurchaseCategoryAdapter?
            get() = categoryAdapter

        /** The acquired-items filter button, tinted by whether the category allows it. */
        val itemStatusView: QUANEFENAppIcon
            get() = acquiredFilterButton

        /** The warning over the item list of a category. */
        val searchWarning: Warning
            get() = itemsWarning
    }
    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space; nothing happens before
     * onStart has found the bar.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (progressBar != null) {
            progressBar!!.visibility =
                if (visible) android.view.View.VISIBLE else android.view.View.GONE
        }
    }

    /** Applies the class and level filters to [items] and shows the result. */
    fun applyFilter(show: Boolean) {
        // Stored first because the tint below and the level and class checks in the loop both read
        // searchMode.
        searchMode = show

        val currentContext = context
        val filterButton = views?.filterButton
        // The filter button is tinted according to the filter state
        val colorId = ResourceHelper.ResourceLookup.getAttrId(
            context,
            if (searchMode) SharedConstants.COMMON_FILTER_BUTTON_BG_BASE_ON_COLOR else "CommonFilterButtonBgBaseOFFColor"
        )
        // The background is mutated so that the tint changes only this button and not other views
        // sharing the same drawable state; in a LayerDrawable only the item_tint layer is tinted,
        // if it exists.
        val background = filterButton?.background
        if (background != null) {
            var drawable = background.mutate()
            if (background is LayerDrawable) {
                val tintLayer = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (tintLayer != null) {
                    drawable = tintLayer
                }
            }
            if (currentContext != null) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(currentContext, colorId))
            }
            filterButton?.invalidate()
        }

        // Either cast yields null when nothing is selected, and then no entry passes, the list is
        // emptied and the blank warning appears.
        val selectedCategory = views?.classSpinner?.selectedItem as? CategoryItem
        val selectedLevel = views?.levelSpinner?.selectedItem as? LevelItem

        val filtered = ArrayList<CatalogItemModel.CatalogItemEntry>()

        // Blocked items are left out when requested
        val list = if (excludeBlocked) {
            items.filter { !viewModel.isBlocked(it.catalogId) }.toMutableList()
        } else {
            items.toMutableList()
        }

        if (selectedCategory != null && selectedLevel != null) {
            // The job's id wins over the main class's; one of the two, and its id, must be
            // non-null or the !! throws.
            val skillIds = presenter!!.getSkillIdsForClass(
                (selectedCategory.secondary ?: selectedCategory.primary)!!.id!!
            )

            for (entry in list) {
                if (searchMode) {
                    // Example: with level 50 selected, an entry with equipLevel 51 is dropped and
                    // one at 50 is kept.
                    if (entry.item.equipLevel > selectedLevel.level) continue

                    // The "all" entry (id 0) skips the class check
                    val mainId = selectedCategory.primary?.id
                    // Outside search mode neither this check nor the level check runs, so every
                    // non-blocked entry is kept.
                    if (mainId != 0) {
                        if (!skillIds.contains(entry.item.condClassJob)) continue
                    }
                }

                // Name check
                val keyword = ""
                if (keyword.isNotEmpty()) {
                    val name = entry.item.name.lowercase(Locale.getDefault())
                    if (!name.contains(keyword.lowercase(Locale.getDefault()))) continue
                }
                filtered.add(entry)
            }
        }

        // Scrolling is stopped before the list is swapped, so no fling keeps running over rows
        // that are being replaced.
        views?.itemsRecycler?.stopScroll()
        // Submitting null first leaves the adapter with no list before the fresh copy is handed
        // over; toList gives it a list separate from the local one.
        views?.categoryAdapter?.submitList(null)
        views?.categoryAdapter?.submitList(filtered.toList())

        // Loading ends with the first layout of the new list
        views?.itemsRecycler?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            // The listener removes itself on its first call, so loading is turned off once per
            // applyFilter and listeners do not pile up over calls.
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                presenter?.setLoading(false)
                views?.itemsRecycler?.removeOnLayoutChangeListener(this)
            }
        })

        // The warning is looked up by anchor through showWarning, which also hides the progress
        // bar.
        if (filtered.isEmpty()) {
            showWarning("Market_Search_Blank", emptyMap(), null)
        } else {
            hideWarning()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // listener and sectionListener must be set before the fragment is created; the !! throws
        // when either is null.
        categoryAdapter = context?.let { CategoryAdapter(it, listener!!) }
        categoryAdapter2 = MarketCategoryAdapter(requireContext(), sectionListener!!)
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            com.square_enix.android_googleplay.ffxivcomapp_j.R.layout.fragment_market_purchase_category_select,
            container,
            false
        )

    }

    override fun onStart() {
        super.onStart()
        // The setup runs only once per fragment instance, because later starts find first false.
        if (first) {
            // Without a presenter nothing is bound; first stays true, so a later onStart can
            // finish the setup.
            if (presenter == null) {
                return
            }
            // progressBar and warning are found before anything can call setLoadingVisible or
            // showWarning, both of which do nothing while these are null.
            progressBar = view?.findViewById(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.progress_bar)
            warning = view?.findViewById(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.warning_items)
            views = view?.let { CategoryViews(it) }

            // Must run before getClassItems, getMinLevel and getMaxLevel are read below.
            presenter!!.init()

            // The grid recycler gets categoryAdapter and the list recycler gets categoryAdapter2,
            // both laid out as vertical lists.
            views?.categoryGridRecycler?.layoutManager = LinearLayoutManager(context)
            views?.categoryGridRecycler?.adapter = categoryAdapter
            views?.categoryListRecycler?.layoutManager = LinearLayoutManager(context)
            views?.categoryListRecycler?.adapter = categoryAdapter2
            views?.searchItemsRecycler?.layoutManager = LinearLayoutManager(context)

            if (context != null && itemListener != null) {
                views?.itemAdapter = MarketSearchAdapter(requireContext(), itemListener!!)
            }
            views?.searchItemsRecycler?.adapter = views?.itemAdapter

            views?.searchItemsHeader?.text =
                getString(com.square_enix.android_googleplay.ffxivcomapp_j.R.string.item_buy_keyward_search_header)

            views?.itemsRecycler?.layoutManager = LinearLayoutManager(context)
            if (context != null && preLoadListener != null) {
                views?.categoryAdapter = MarketPurchaseCategoryAdapter(requireContext(), preLoadListener!!)
            }
            views?.itemsRecycler?.adapter = views?.categoryAdapter
            // Move animations are turned off on the item list; the !! requires the recycler to
            // have an item animator.
            views?.itemsRecycler?.itemAnimator!!.moveDuration = 0L

            // sort type
            views?.sortButton?.setOnClickListener(CategoryClickListener(this, 0))

            // Filter button starts in its "off" tint
            val currentContext = context
            val filterButton = views?.filterButton
            val colorId = ResourceHelper.ResourceLookup.getAttrId(context, "CommonFilterButtonBgBaseOFFColor")
            val background = filterButton?.background
            if (background != null) {
                var drawable = background.mutate()
                if (background is LayerDrawable) {
                    val tintLayer = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                    if (tintLayer != null) {
                        drawable = tintLayer
                    }
                }
                if (currentContext != null) {
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(currentContext, colorId))
                }
                filterButton?.invalidate()
            }

            // Class spinner items
            val classItems = presenter?.getClassItems()
            // LinkedHashMap keeps insertion order, so the spinner follows the order in which the
            // presenter returns class entries.
            val categories = LinkedHashMap<CategoryKey, CategoryItem>()
            if (classItems != null) {
                for (entry in classItems) {
                    val key = CategoryKey(entry.mainClass, entry.category.key)
                    // Example: entries with ids 1 and 19, both mainClass 1 and category 5, give
                    // one item with primary 1 and secondary 19.
                    if (categories[key] == null) {
                        categories[key] = CategoryItem()
                    }
                    val item = categories[key]
                    // An entry counts as the main class when its own id equals its mainClass.
                    if (entry.id == entry.mainClass) {
                        item?.primary = entry
                    } else {
                        item?.secondary = entry
                    }
                }
            }

            // Sub-classes without a main entry get their main class attached
            for (item in categories.values) {
                // Example: a lone entry with id 19 and mainClass 1 gets the entry with id 1 as
                // primary and is marked merged, so its label is only the job's name; if no such
                // entry exists, primary stays null.
                if (item.primary == null && item.secondary != null) {
                    item.primary = classItems?.find { it.id == item.secondary?.mainClass }
                    item.merged = true
                }
            }

            // A snapshot of the grouped items; categoryItems exposes this same list.
            mCategoryList = categories.values.toList()

            // The spinner's ArrayAdapter labels each item through CategoryItem.toString.
            val adapter = ArrayAdapter(requireContext(), R.layout.spinner_item, mCategoryList)
            views?.classSpinner?.adapter = adapter
            views?.classSpinner?.onItemSelectedListener = ClassSelectedListener(this)

            // Level spinner items, from the minimum to the maximum level
            val levels = ArrayList<LevelItem>()
            if (presenter != null) {
                // Both bounds are inclusive; a range of 1 to 90 gives 90 items.
                for (level in presenter!!.getMinLevel()..presenter!!.getMaxLevel()) {
                    levels.add(LevelItem(level))
                }
            }

            val levelAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, levels)
            views!!.levelSpinner.adapter = levelAdapter
            // The last position selects the highest level, so the level filter starts by allowing
            // every level.
            views!!.levelSpinner.setSelection(levels.size - 1)
            views!!.levelSpinner.onItemSelectedListener = AddressSelectListener(levels, this)

            views?.filterButton?.setOnClickListener(FilterClickListener(this, 0))
            views?.acquiredFilterButton?.setOnClickListener(ClickHandler(this, 27))

            // The minimum level is shown as text next to the level spinner.
            views?.minLevelText?.text = presenter?.getMinLevel().toString()
            views?.selectTypeLayout?.setOnClickListener(CategoryClickListener(this, 1))

            // Restores the saved display type through the select type click
            listMode = !SettingUtil.getBoolean2("is_category_grid", false)
            // callOnClick runs the listener set on selectTypeLayout above at once, with listMode
            // already set to the negated saved grid flag.
            views?.selectTypeLayout?.callOnClick()
            // Cleared only after every step has run, so an early return above leaves the setup to
            // be retried.
            first = false
        }
    }

    /** Switches between the category list and the item list with a slide animation. */
    fun animateToggle() {
        // With no views bound, the state is not flipped, so searchAnimState keeps matching what is
        // on screen.
        val currentViews = views ?: return
        // The flip happens before the branch, so the branch shows the state being entered.
        searchAnimState = if (searchAnimState == 0) 1 else 0
        // Entering state 1 slides the items layout in from the right and the category layout out
        // to the left; state 0 does the reverse.
        if (searchAnimState != 0) {
            AnimationHelper.showWithAnimation(
                context,
                currentViews.itemsLayout,
                R.anim.slide_from_right,
                null
            )
            AnimationHelper.hideWithAnimation(
                context,
                currentViews.categoryLayout,
                R.anim.slide_to_left,
                null
            )
        } else {
            AnimationHelper.showWithAnimation(
                context,
                currentViews.categoryLayout,
                R.anim.slide_from_left,
                null
            )
            AnimationHelper.hideWithAnimation(
                context,
                currentViews.itemsLayout,
                R.anim.slide_to_right,
                null
            )
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    /** The category whose items the item list shows. */
    var filterState: app.key.SearchCategory? = null

    // State under the names the market search screen and the page's listeners use
    var searchActive: Boolean
        get() = searchMode
        set(value) { searchMode = value }

    /** 0 while the categories are shown, 1 while the item list is. */
    val transitionState: Int
        get() = searchAnimState

    var selectedCategory: CategoryItem?
        get() = categoryItem
        set(value) { categoryItem = value }

    var selectedLevel: LevelItem?
        get() = categoryLevel
        set(value) { categoryLevel = value }

    val categoryItems: List<CategoryItem>
        get() = mCategoryList

    /** Leaves out the items the character cannot get. */
    var filterEnabled: Boolean
        get() = excludeBlocked
        set(value) { excludeBlocked = value }

    /**
     * Same as animateToggle.
     */
    fun changeState() = animateToggle()

    // The listeners under the names the market search screen sets them by
    var classCallbacks: app.ui.adapter.CategoryAdapter.CategoryListener?
        get() = listener
        set(value) { listener = value }

    /**
     * Read in onStart to build the search adapter; when null, no adapter is created and the
     * recycler is left without one.
     */
    var itemCallbacks: app.ui.adapter.MarketSearchAdapter.OnItemClickListener?
        get() = itemListener
        set(value) { itemListener = value }

    var categoryCallbacks: app.ui.adapter.MarketPurchaseCategoryAdapter.MarketPurchaseListener?
        get() = preLoadListener
        set(value) { preLoadListener = value }

    var sectionCallbacks: app.ui.adapter.MarketCategoryAdapter.CategoryClickListener?
        get() = sectionListener
        set(value) { sectionListener = value }

    fun showWarning(
        anchor: String?,
        argsMap: Map<String, List<String>>?,
        clickListener: android.view.View.OnClickListener?
    ) {
        // Does nothing before onStart has found the warning view.
        if (warning == null) {
            return
        }
        // The progress bar is hidden before the banner lookup, so it goes away even when no banner
        // is found.
        if (progressBar != null) {
            progressBar!!.visibility = android.view.View.GONE
        }
        // A null anchor, or an anchor the repository has no banner for, ends the call with the
        // warning left as it was.
        val banner = SightRepository.findBanner(anchor ?: return)
            ?: return
        warning?.showWarning(
            banner,
            argsMap,
            clickListener
        )
        // Made visible only after its content has been filled in.
        warning?.visibility = android.view.View.VISIBLE
    }
    fun hideWarning() {
        // Only hides the warning view; its content stays for the next showWarning.
        warning?.visibility = android.view.View.GONE
    }
}
