/*
 * Shows a market item's listings in a fragment: a list, a filter button, a watched-price row, a
 * commission checkbox, a warning banner and a loading icon. The host provides data and actions
 * through ListingCallbacks and commissionCallback, and must set both before the fragment is
 * created. onCreate builds the adapter, and the first onStart after each view is created finds the
 * views, tints the backgrounds, binds the listeners and asks the host to loadData. Later,
 * updateListingState and updateFilterState pick one state to show: loading, an empty-list warning,
 * or the filled list.
 */
package app.market.category

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.compat3.CallbackDispatcher
import app.common.data.SightRepository
import app.dto2.CategoryFilter
import app.dto2.ItemInfo
import app.ui.adapter.ClickDispatcher
import app.ui.adapter.ClickDispatcher2
import app.ui.adapter.ItemMarketListingAdapter
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.CheckedChangeHandler
import com.quanefen.sight.common.ui.app.Announce211
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

class ItemMarketListingFragment : Fragment() {
    @JvmField var warningView: Warning? = null
    @JvmField var loadingIcon: LoadingIcon? = null
    @JvmField var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Set through readOnly. It is read when onStart binds the views and on every
     * setFilterVisibility call, so it must be set before the first start to disable pull to
     * refresh and hide the favorite frame.
     */
    @JvmField var restricted = false
    @JvmField var adapter: ItemMarketListingAdapter? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var filterView: LinearLayout? = null
    @JvmField var filterButton: TextView? = null
    @JvmField var gilText: TextView? = null
    @JvmField var countText: TextView? = null
    @JvmField var announceView: Announce211? = null
    @JvmField var favoriteFrame: FrameLayout? = null
    @JvmField var favoriteLayout: LinearLayout? = null
    @JvmField var favoriteNoneLayout: LinearLayout? = null
    @JvmField var hqIcon: QUANEFENTextView? = null
    @JvmField var favoritePriceText: QUANEFENTextView? = null
    /**
     * Set only by bindFavorite. updateListingState reads it again so the favorite or "none" row is
     * restored after each list change.
     */
    @JvmField var hasWatchPrice = false
    @JvmField var headerLayout: RelativeLayout? = null
    @JvmField var commissionLayout: RoundedCornersLinearLayout? = null
    @JvmField var listener: ListingCallbacks? = null
    @JvmField var commissionCallback: ItemMarketListingAdapter.CommissionCallback? = null
    /**
     * Starts true and is reset in onDestroyView, so a recreated view gets fresh lookups and
     * bindings. onStart clears it at the end of its setup.
     */
    @JvmField var firstStart = true
    @JvmField val refreshListener = CallbackDispatcher(this, 22)

    /**
     * The fragment calls loadData, getWatchEntry, isCommissionEnabled, isCommissionOnly,
     * isHqFilter, getListings, getCommissionListings, setFilterActive, isFavorite, refreshListings
     * and onListingsShown. The rest are for the host's own use.
     */
    interface ListingCallbacks {
        fun isCommissionEnabled(): Boolean
        fun getCommissionListings(): List<ItemInfo.ItemEntry>
        fun isFavorite(): Boolean
        fun refreshListings()
        fun setFavoriteAction(action: Int, filter: CategoryFilter?)
        fun clearCache()
        fun getWatchEntry(): CategoryFilter?
        fun getListings(): List<ItemInfo.ItemEntry>
        fun isHqFilter(): Boolean
        fun setFilterActive(active: Boolean)
        fun onListingsShown()
        fun isCommissionOnly(): Boolean
        fun loadData()

        // The same callbacks under the names the listing screen implements them by.
        fun isFilterEnabled(): Boolean
        fun setFilterEnabled(enabled: Boolean)
        fun isAllListingsLoaded(): Boolean
        fun isAllListingsRequested(): Boolean
        fun isListingsLoading(): Boolean
        fun getAllListings(): List<ItemInfo.ItemEntry>
        fun getFavorite(): CategoryFilter?
        fun showFavoriteDialog(action: Int, favoriteEntry: CategoryFilter?)
        fun requestListings()
        fun loadAllListings()
        fun onAllListingsRequested()
        fun loadCatalogListings()
        fun isShowPriceWithCommission(): Boolean
        fun setShowPriceWithCommission(show: Boolean)
    }

    /**
     * GONE rather than INVISIBLE, so the icon takes no space while hidden.
     */
    fun setLoadingVisible(visible: Boolean) {
        loadingIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter receives whatever commissionCallback holds at this moment. Assigning
        // adapterListener after onCreate changes only the field, not the adapter.
        adapter = ItemMarketListingAdapter(
            requireContext(),
            commissionCallback
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.activity_item_market_listing, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        firstStart = true
    }

    override fun onStart() {
        super.onStart()
        // Views are looked up and listeners bound only on the first start after each view is
        // created. Later starts keep the
        // existing bindings and do not call loadData again.
        if (!firstStart) return

        loadingIcon = requireView().findViewById(R.id.progress_bar)
        warningView = requireView().findViewById(R.id.warning)

        recyclerView = requireView().findViewById(R.id.recycler_item_market_listing)
        context?.let {
            recyclerView?.layoutManager = LinearLayoutManager(it)
        }
        // The adapter was built in onCreate, so it outlives views: a recreated view reattaches the
        // same adapter and its items.
        recyclerView?.adapter = adapter

        refreshLayout = requireView().findViewById(R.id.refresh)
        if (restricted) {
            refreshLayout?.isEnabled = false
        } else {
            refreshLayout?.setOnRefreshListener(refreshListener)
        }

        filterView = requireView().findViewById(R.id.view_filter)
        setFilterVisibility(View.VISIBLE)
        gilText = requireView().findViewById(R.id.txt_gil)
        countText = requireView().findViewById(R.id.txt_count)
        filterButton = requireView().findViewById<TextView>(R.id.btn_filter)
        // The filter button starts in its OFF colour. updateFilterState later re-tints it for the
        // ON state.
        context?.let { ctx ->
            val colorId = ResourceHelper.ResourceLookup.getAttrId(
                context,
                "CommonFilterButtonBgBaseOFFColor"
            )
            filterButton?.let { button ->
                val background = button.background ?: return@let
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other views sharing the same background resource.
                val bg = background.mutate()
                // If the background is a LayerDrawable with an item_tint layer, only that layer is
                // tinted; otherwise the whole drawable is. The same pattern is used in
                // updateCommissionBackground and updateFilterState.
                val tintTarget = (bg as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: bg
                DrawableCompat.setTint(
                    tintTarget,
                    ContextCompat.getColor(ctx, colorId)
                )
                button.invalidate()
            }
        }
        filterButton?.setOnClickListener(ButtonClickListener(this, 23))

        announceView = requireView().findViewById(R.id.announce211)

        favoriteFrame = requireView().findViewById(R.id.layout_favorite_frame)
        favoriteNoneLayout = requireView().findViewById(R.id.layout_favorite_none)
        favoriteLayout = requireView().findViewById(R.id.layout_favorite)

        val addText = requireView().findViewById<TextView>(R.id.txt_favorite)
        hqIcon = requireView().findViewById(R.id.icon_hq)
        favoritePriceText = requireView().findViewById(R.id.txt_favorite_price)
        val favoriteAction = requireView().findViewById<QUANEFENAppIcon>(R.id.btn_favorite_action)

        if (restricted) {
            favoriteFrame?.visibility = View.GONE
        } else {
            // bindFavorite picks which favorite row is visible. The two lines after it then hide
            // both rows until updateListingState shows the right one again using hasWatchPrice.
            bindFavorite()
            favoriteLayout?.visibility = View.GONE
            favoriteNoneLayout?.visibility = View.GONE
        }

        headerLayout = requireView().findViewById(R.id.layout_header)
        // The column header stays hidden until updateListingState has entries to show.
        headerLayout?.visibility = View.GONE

        commissionLayout = requireView().findViewById(R.id.layout_commission)
        val commissionCheck = requireView().findViewById<CheckBox>(R.id.checkbox_commission)
        commissionCheck?.let {
            // With no commission callback, the checkbox starts unchecked and the background gets
            // the OFF colour.
            val checked = commissionCallback?.isTaxIncluded() ?: false
            it.isChecked = checked
            updateCommissionBackground(it.isChecked)
            it.setOnCheckedChangeListener(CheckedChangeHandler(this, 3))
        }
        // A tap anywhere on the commission row is routed to a listener built around the checkbox,
        // not only taps on the box itself.
        commissionLayout?.setOnClickListener(ButtonClickListener(commissionCheck, 24))

        // This runs last, after all views and listeners are bound, so host callbacks that arrive
        // during loading find the views ready.
        listener?.loadData()
        firstStart = false
    }

    /**
     * Exits early if the layout was not found or has no background. The tint is skipped if the
     * fragment is detached and has no context, but invalidate still runs.
     */
    fun updateCommissionBackground(enabled: Boolean) {
        val layout = commissionLayout ?: return
        val ctx = context
        val bgAttr = if (enabled) {
            "MarketPurchasePriceWithFeeBgOnColor"
        } else {
            "MarketPurchasePriceWithFeeBgOffColor"
        }
        val colorId = ResourceHelper.ResourceLookup.getAttrId(context, bgAttr)
        val background = layout.background ?: return
        val bg = background.mutate()
        val tintTarget = (bg as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: bg
        ctx?.let {
            DrawableCompat.setTint(
                tintTarget,
                ContextCompat.getColor(it, colorId)
            )
        }
        layout.invalidate()
    }

    /**
     * Reads the watch entry again on each call. A null entry means no watched price: the "none"
     * row is shown and the HQ icon and price text are left as they were.
     */
    fun bindFavorite() {
        val favoriteEntry = listener?.getWatchEntry()
        if (favoriteEntry == null) {
            hasWatchPrice = false
        } else {
            hasWatchPrice = true
            val price = favoriteEntry.watchPrice
            // Only a positive price is formatted. For example, 1500 gives the lower-price format
            // with the number filled in, while 0 or below gives the unknown-price text.
            if (price.toInt() > 0) {
                favoritePriceText?.text = ResourceHelper.ResourceLookup.resolveString(
                    context,
                    "format_lower_gil",
                    listOf(NumberFormatter.format(favoriteEntry.watchPrice.toInt()))
                )
            } else {
                favoritePriceText?.text = ResourceHelper.ResourceLookup.resolveString(
                    context,
                    "format_unknown_gil",
                    null
                )
            }
            // The HQ marker shows only when watchFlag is exactly 1.
            hqIcon?.visibility = if (favoriteEntry.watchFlag == 1) View.VISIBLE else View.GONE
        }

        // Both rows get a listener built from the same entry, which may be null, so tapping either
        // row hands that entry on.
        favoriteLayout?.setOnClickListener(ClickDispatcher2(8, this, favoriteEntry))
        favoriteNoneLayout?.setOnClickListener(ClickDispatcher(8, this, favoriteEntry))

        if (hasWatchPrice) {
            favoriteLayout?.visibility = View.VISIBLE
            favoriteNoneLayout?.visibility = View.GONE
        } else {
            favoriteLayout?.visibility = View.GONE
            favoriteNoneLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Reports the HQ filter to the host, then tints the filter button ON or OFF.
     */
    fun updateFilterState(hqOn: Boolean) {
        listener?.setFilterActive(hqOn)
        val ctx = context
        val colorAttr = if (hqOn) SharedConstants.COMMON_FILTER_BUTTON_BG_BASE_ON_COLOR else "CommonFilterButtonBgBaseOFFColor"
        val colorId = ResourceHelper.ResourceLookup.getAttrId(context, colorAttr)
        filterButton?.let { button ->
            val background = button.background ?: return@let
            val bg = background.mutate()
            val tintTarget = (bg as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: bg
            ctx?.let {
                DrawableCompat.setTint(
                    tintTarget,
                    ContextCompat.getColor(it, colorId)
                )
            }
            button.invalidate()
        }

        when {
            !hqOn -> updateListingState()
            listener?.isFavorite() != false -> updateListingState()
            else -> {
                setLoadingVisible(true)
                hideWarning(false)
                adapter?.setItems(mutableListOf())
                listener?.refreshListings()
                listener?.onListingsShown()
            }
        }
    }

    fun hideWarning(animate: Boolean) {
        warningView?.visibility = View.GONE
    }

    /**
     * Does nothing if no listener is set. Afterwards it always restores the favorite row and stops
     * the refresh spinner, whichever branch ran.
     */
    fun updateListingState() {
        val cb = listener ?: return
        val commission = cb.isCommissionEnabled()
        // The loading flag follows the list that is shown
        var commissionOnly: Boolean? = listener?.isCommissionOnly()
        val hqFilter: Boolean? = listener?.isHqFilter()
        // When commission is off, the HQ filter flag replaces isCommissionOnly. For example,
        // commission false and isHqFilter true gives the loading branch, even when listings are
        // present.
        if (!commission) {
            commissionOnly = hqFilter
        }

        // Commission on reads getListings; commission off reads getCommissionListings.
        val entries = if (commission) listener?.getListings() else listener?.getCommissionListings()

        when {
            commissionOnly == true -> {
                setLoadingVisible(true)
                hideWarning(false)
                adapter?.setItems(mutableListOf())
                headerLayout?.visibility = View.GONE
            }
            // A null list is not treated as empty; it falls through to the last branch, which
            // passes null to setItems.
            entries != null && entries.isEmpty() -> {
                setLoadingVisible(false)
                val paramMap = emptyMap<String, List<String>>()
                showWarning("Market_ExhibitList_Blank", paramMap, null)
                adapter?.setItems(mutableListOf())
                headerLayout?.visibility = View.GONE
                // The refresh layout is hidden here, so pull to refresh is not available on the
                // empty warning. The filled branch shows it again.
                refreshLayout?.visibility = View.GONE
            }
            else -> {
                hideWarning(false)
                // The loading icon stays up until the list has finished its next layout with the
                // new items. The listener then removes itself, so it runs only once.
                recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        setLoadingVisible(false)
                        val r = recyclerView ?: return
                        r.removeOnLayoutChangeListener(this)
                    }
                })

                adapter?.setItems(entries)
                headerLayout?.visibility = View.VISIBLE
                refreshLayout?.visibility = View.VISIBLE
            }
        }

        if (hasWatchPrice) {
            favoriteLayout?.visibility = View.VISIBLE
            favoriteNoneLayout?.visibility = View.GONE
        } else {
            favoriteLayout?.visibility = View.GONE
            favoriteNoneLayout?.visibility = View.VISIBLE
        }
        refreshLayout?.isRefreshing = false
    }

    /**
     * Nothing is shown if the banner view is missing or no banner is found for warningType.
     */
    fun showWarning(warningType: String, params: Map<String, List<String>>, clickListener: View.OnClickListener?) {
        val view = warningView ?: return
        val banner = SightRepository.findBanner(warningType) ?: return
        view.showWarning(banner, emptyMap<String, List<String>>(), clickListener)
        view.visibility = View.VISIBLE
    }

    fun setFilterVisibility(visibility: Int) {
        // While restricted, the filter row stays GONE whatever visibility is requested.
        filterView?.visibility = if (restricted) View.GONE else visibility
    }

    // Names the listing screen uses for the members above.
    var listingCallbacks: ListingCallbacks?
        get() = listener
        set(value) { listener = value }

    var adapterListener: ItemMarketListingAdapter.CommissionCallback?
        get() = commissionCallback
        set(value) { commissionCallback = value }

    /** Taps on listings are ignored and pull to refresh is off. */
    var readOnly: Boolean
        get() = restricted
        set(value) { restricted = value }

    /**
     * The getters below return the same fields that onStart fills, so they are null before the
     * first start and for views that were not found.
     */
    val swipeRefresh: SwipeRefreshLayout?
        get() = refreshLayout

    val warning: Warning?
        get() = warningView

    /** The gil and commission totals above the list. */
    val summaryLayout: View?
        get() = commissionLayout

    val columnHeader: View?
        get() = headerLayout

    /** The header row carries the divider under it in this layout. */
    val columnDivider: View?
        get() = headerLayout

    /**
     * This and the two wrappers below delegate directly, keeping the host's names for these
     * methods in one place.
     */
    fun setLoading(visible: Boolean) = setLoadingVisible(visible)

    /** Shows the listings again after the screen's lists changed. */
    fun onDataChanged() = updateListingState()

    fun refreshFavorite() = bindFavorite()

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
