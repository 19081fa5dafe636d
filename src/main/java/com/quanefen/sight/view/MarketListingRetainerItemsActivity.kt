/*
 * Lets the user pick one of a retainer's market listings, or an item from the retainer, bag or
 * chocobo storage pages, and then register, change, recover or inspect it. onCreate reads the
 * retainer from the intent and builds four pages in a ViewPager2 that cannot be swiped, each with
 * an icon tab. It then starts a load whose results arrive in onListingsLoaded and onItemsLoaded.
 * Every page shares the one selectedItems list, which the activity keeps to at most one entry;
 * taps toggle it, and the details header and a footer slide in or out to match. finish passes the
 * retainer back to the caller as the result.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.adapter.EquipItemAdapter
import app.ui.adapter.MarketListingAdapter
import androidx.appcompat.widget.SearchView
import androidx.viewpager2.widget.ViewPager2
import animation.AnimationHelper
import callback.ActivityCallback
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce203
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.ItemPriceUtils
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.common.ApiException
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.dto2.AppSettings
import app.dto2.ItemListDto
import app.market.category.ItemListFragment
import app.market.category.MarketListingRetainerItemsFragment
import app.ui.handlers.MarketTabSelectedListener
import app.ui.handlers.RetainerItemClickHandler
import app.ui.handlers.RetainerItemClickListener
import app.ui.handlers.SameEntryMatcher
import app.ui.handlers.VentureItemPredicate
import app.util.CollectionUtil
import app.listener.RetainerItemsView
import app.listener2.MultiCallback
import presenter.LayoutNode
import app.presenter.LoadCallback
import app.presenter.RetainerItemHolder
import app.db.repo.ActionDispatcher
import app.db.repo.RetainerRepository
import app.db.repo.getCharacterInfo
import app.db.repo.getItem
import app.db.repo.getStorageItems
import app.chatlog.MarketFavoriteUtils
import app.chatlog.RetainerInfo
import app.ui.SalesHistoryState
import app.chat.message.CoroutineTask
import util001.framework.init.SharedConstants
import app.menu.ItemPopupMenu
import widget.TabPagerAdapter
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.content.ContextCompat

/**
 * Acts as the callback target for the listing fragment, the view interface and both adapters. Tab
 * index 0 is the listing page, 1 the retainer page, 2 the bag page and 3 the chocobo page,
 * following the order of addFragment in onCreate.
 */
class MarketListingRetainerItemsActivity : BaseDrawerActivity(),
    MarketListingRetainerItemsFragment.Callback, RetainerItemsView, MarketListingAdapter.ListingActionListener, EquipItemAdapter.ItemSelectionListener {

    // ── Pages, in ViewPager order ────────────────────────────────────────────
    var listingPage: MarketListingRetainerItemsFragment? = null
    /**
     * Shows the retainer's own storage, because its playerName is the retainer id.
     */
    var retainerItemsPage: ItemListFragment? = null
    /**
     * Shows the signed-in character's bag storage.
     */
    var bagItemsPage: ItemListFragment? = null
    /**
     * Shows the signed-in character's chocobo bag, using the free list first and the paid list as
     * a second grid.
     */
    var chocoboItemsPage: ItemListFragment? = null

    // ── Views ─────────────────────────────────────────────────────────────────
    var headerLayout: LinearLayout? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager2? = null
    var itemDetails: SimpleItemDetails? = null
    var announceLayout: LinearLayout? = null
    var announceView2: Announce203? = null
    var footerEdit: LinearLayout? = null
    var changeButton: CommandButton? = null
    var footerRegister: RelativeLayout? = null
    var registerButton: CommandButton? = null
    var historyIcon: QUANEFENAppIcon? = null

    // ── State / presenter ────────────────────────────────────────────────────
    var refreshTask: unnamed.RefreshTask? = null
    /**
     * Set only by selectTab. It chooses which page selectItem, clearSelection and
     * containsItemInTab act on.
     */
    var currentTab = 0
    /**
     * The retainer's market listings, replaced on each onListingsLoaded and shrunk by
     * onItemReturned. Its size is compared with maxExhibitCount.
     */
    var listingItems: MutableList<ItemListDto.ItemEntry> = ArrayList()
    /**
     * The retainer's bag and crystal lists. Tab 1 uses these in containsItemInTab, with
     * crystalItems for crystal taps and bagItems for the rest.
     */
    var bagItems: MutableList<ItemListDto.ItemEntry> = ArrayList()
    var crystalItems: MutableList<ItemListDto.ItemEntry> = ArrayList()
    /**
     * Both limits are read by name from SightRepository in onCreate, before any item can be
     * selected.
     */
    var maxExhibitCount = 0
    var maxDurability = 0
    var selectedRetainer: RetainerInfo? = null
    /**
     * This same list instance is passed to every storage fragment, so clearing or refilling it
     * here changes what all pages treat as selected.
     */
    val selectedItems = ArrayList<ItemListDto.ItemEntry>()
    var listingPresenter: RetainerItemHolder? = null
    /**
     * Holds the character's "bag", "crystal", "chocoboBagFree" and "chocoboBagPaid" lists from
     * onItemsLoaded. Tabs 2 and 3 use them to check membership.
     */
    val itemsByCategory = LinkedHashMap<String, List<ItemListDto.ItemEntry>>()
    /**
     * Taken from the character's chocoboEnabled flag. When false, selectTab greys out and disables
     * tab 3.
     */
    var isPremium = false
    var pendingFlag = false
    var pendingItem: ItemListDto.ItemEntry? = null
    var sightComponent: AppSettings.AccountInfo? = null
    /**
     * Runs the refresh task that onResume posts. It is bound to the main looper, so the task runs
     * on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Toggles the selection for a tap on a storage page. isBagScreen is true for crystal taps and
     * false for ordinary storage items. An item missing from the current tab's list is ignored.
     */
    fun selectItem(item: ItemListDto.ItemEntry, isBagScreen: Boolean) {
        // Tabs stay disabled while the panels animate. Each path turns them back on: at once on
        // rejection, at the start of the header animate-out on deselect, or at the end of the
        // animate-in on select.
        setTabsEnabled(false)
        if (!containsItemInTab(item, isBagScreen)) {
            setTabsEnabled(true)
            return
        }
        // Tapping the selected item again empties the selection. Any other item replaces the
        // current one, so the list never holds two entries.
        if (selectedItems.contains(item)) {
            selectedItems.clear()
        } else {
            // When one selected item is swapped for another, the panels are already showing, so
            // the tabs are re-enabled here instead of waiting for the animation.
            if (selectedItems.isNotEmpty()) setTabsEnabled(true)
            selectedItems.clear()
            selectedItems.add(item)
        }
        // Refreshes only the page for the current tab. isBagScreen picks whether the crystal icons
        // or all icons get their enabled state updated. Tab 3 only notifies the chocobo adapters.
        if (currentTab == 1) {
            bagItemsPage?.updateIconColors()
            retainerItemsPage?.notifyAdaptersChanged(!isBagScreen)
            if (isBagScreen) retainerItemsPage?.updateAllIconEnabled() else retainerItemsPage?.updateCrystalIconEnabled()
        } else if (currentTab == 2 || currentTab == 3) {
            bagItemsPage?.updateIconColors()
            if (currentTab == 3) {
                chocoboItemsPage?.notifyAdaptersChanged(true)
            } else {
                bagItemsPage?.notifyAdaptersChanged(!isBagScreen)
                if (isBagScreen) bagItemsPage?.updateAllIconEnabled() else bagItemsPage?.updateCrystalIconEnabled()
            }
        }
        // With nothing selected, the register footer and details header slide away and the plain
        // title returns.
        if (selectedItems.isEmpty()) {
            setSelectionMode(false)
            AnimationHelper.animateOut(this, footerRegister, R.anim.footer_to_bottom, null)
            setTitleRes(R.string.e001_title)
            AnimationHelper.animateOut(this, itemDetails, R.anim.header_to_top, object : AnimationHelper.AnimationCallback {
                override fun onAnimationStart(animation: Animation) { setTabsEnabled(true) }
                override fun onAnimationEnd(animation: Animation) {}
            })
        } else {
            setSelectionMode(true)
            val txtProhibited = findViewById<android.widget.TextView>(R.id.txt_listing_prohibited)
            val viewRegister = findViewById<android.widget.LinearLayout>(R.id.view_register)
            // Registration needs a marketable (search category not 0), tradable item that is not on
            // a mannequin (merchantState 1), and an HQ item needs an HQ form on the market;
            // otherwise the prohibited text replaces the register view.
            val canRegister = item.info?.searchCategory != 0
                && item.info?.isEx != true
                && item.item.merchantState != 1
                && (item.info?.hq != 0 || item.item.hq != 1)

            // A registrable item shows the register view. Whether the register button is active
            // depends on the checks below.
            if (canRegister) {
                txtProhibited.visibility = View.GONE
                viewRegister.visibility = View.VISIBLE
                // When the listings are full, the button is disabled. For example, with
                // maxExhibitCount 20 and 20 listings, nothing more can be added.
                if (listingItems.size == maxExhibitCount) {
                    registerButton?.updateAppearance(false)
                } else {
                    val category = item.item.storageType
                    // Crystals can be registered only while their stack is above zero.
                    if (category == "crystal") {
                        registerButton?.updateAppearance(item.item.stack > 0)
                    } else if ((item.item.refine.toInt() <= 0 && item.item.durability.toInt() >= maxDurability && item.item.materias.isEmpty())) {
                        // A rare item is blocked when a listing matches it by
                        // VentureItemPredicate. It is also blocked when a bagItems entry matches
                        // it by SameEntryMatcher while the current tab is 2, 3 or 4.
                        if (item.info?.isRare == true) {
                            val inListing = CollectionUtil.indexOfFirst(listingItems, VentureItemPredicate(item)) != -1
                            val inBag = CollectionUtil.indexOfFirst(bagItems, SameEntryMatcher(item)) != -1
                            val allowedTab = currentTab == 2 || currentTab == 4 || currentTab == 3
                            registerButton?.updateAppearance(!inListing && !(inBag && allowedTab))
                        } else {
                            registerButton?.updateAppearance(true)
                        }
                    } else {
                        registerButton?.updateAppearance(false)
                    }
                }
            } else {
                // For an item that cannot be registered, the prohibited text is shown in place of
                // the register view.
                txtProhibited.visibility = View.VISIBLE
                viewRegister.visibility = View.GONE
            }

            // Shows the register footer, the selected-item title and the item's details. Tabs come
            // back on when the header animation ends.
            AnimationHelper.animateIn(this, footerRegister, R.anim.footer_from_bottom, null)
            setTitleRes(R.string.i001_title_item_selected)
            itemDetails?.bindItem(item, 1, false, null)
            AnimationHelper.animateIn(this, itemDetails, R.anim.header_from_top, object : AnimationHelper.AnimationCallback {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) { setTabsEnabled(true) }
            })
        }
    }

    /**
     * Writes the listing count, SharedConstants.COUNT_SEPARATOR and the limit in that order. With
     * 3 listings and a limit of 20, the label reads "3", the separator, then "20".
     */
    fun updateItemCount() {
        val txtCount = findViewById<android.widget.TextView>(R.id.txt_count)
        txtCount.text = "${listingItems.size}${SharedConstants.COUNT_SEPARATOR}$maxExhibitCount"
    }

    // ── Tab management ────────────────────────────────────────────────────────

    fun selectTab(index: Int) {
        // Child 0 of the TabLayout is taken as the strip that holds the tab views. tabLayout must
        // already be found, because the cast does not accept null.
        currentTab = index
        val tabStrip = tabLayout?.getChildAt(0) as ViewGroup
        val tabCount = tabLayout?.tabCount ?: 0
        for (i in 0 until tabCount) {
            val tab = tabStrip.getChildAt(i) as ViewGroup
            val iconView = tab.findViewById<RelativeLayout>(R.id.view_item)
            val icon = tab.findViewById<QUANEFENAppIcon>(R.id.icon_item)

            // Chocobo tab (index 3) is disabled for characters whose saddlebag is not shown
            if (!isPremium && i == 3) {
                icon.text = null
                val colorAttr = ResourceHelper.ResourceLookup.getAttrId(this, "ItemListTabBgDisableColor")
                iconView?.let { v ->
                    val bg = v.background
                    if (bg != null) {
                        val mutable = bg.mutate()
                        // The background is mutated before tinting so the tint does not spread to
                        // other views that share the drawable. A LayerDrawable is tinted only on
                        // its item_tint layer, or on the whole drawable if that layer is missing.
                        val target = if (bg is LayerDrawable) (mutable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: mutable
                        else mutable
                        DrawableCompat.setTint(target, ContextCompat.getColor(this, colorAttr))
                        v.invalidate()
                    }
                }
                tab.isEnabled = false
                continue
            }

            // The current tab gets the enabled text colour and the selected background. Every
            // other enabled tab gets the disabled text colour and the normal background.
            val textColorAttr = if (i == currentTab) "ItemListTabTxtEnableColor" else "ItemListTabTxtDisableColor"
            icon.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this, textColorAttr))
            val bgColorAttr = if (i == currentTab) "ItemListTabBgSelectedColor" else "ItemListTabBgNormalColor"
            val bgColorAttrId = ResourceHelper.ResourceLookup.getAttrId(this, bgColorAttr)
            iconView?.let { v ->
                val bg = v.background
                if (bg != null) {
                    val mutable = bg.mutate()
                    val target = if (bg is LayerDrawable) (mutable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: mutable
                    else mutable
                    DrawableCompat.setTint(target, ContextCompat.getColor(this, bgColorAttrId))
                    v.invalidate()
                }
            }
        }
    }

    // ── Item pop-up menu ──────────────────────────────────────────────────────

    fun showItemPopup(menu: ItemPopupMenu, item: ItemListDto.ItemEntry, index: Int) {
        // On the listing tab with a real index, the row is marked with updateSelection(index,
        // false) and a dismiss callback is attached. Crystal menus pass -1 and skip this.
        if (currentTab == 0 && index != -1) {
            listingPage?.adapter?.updateSelection(index, false)
            menu.setOnDismissListener(MultiCallback(this, 10))
        }
        menu.purchaseItem.isVisible = true
        // The chosen menu entry is dispatched through ActionDispatcher with code 3 for this item.
        menu.setOnMenuItemClickListener(ActionDispatcher(3, this, item))
        menu.show()
    }

    // ── Error / empty state helpers ───────────────────────────────────────────

    fun showEmptyState(activeItem: String?) {
        // Shows the announcement found by the given key, hides announce203 and fades the announce
        // area in.
        showAnnouncementByKey(activeItem, null)
        announceView2?.visibility = View.GONE
        AnimationHelper.slideInWithFade(this, announceLayout, 0)
    }

    // ── Repository callbacks ──────────────────────────────────────────────────

    override fun onItemsLoaded(category: Int, items: Map<String, List<ItemListDto.ItemEntry>>) {
        // Each list is copied into a new mutable list, and a missing key becomes an empty list.
        // Category 2 fills the bag page, category 3 fills the chocobo page, and any other category
        // is ignored.
        val copied = LinkedHashMap<String, MutableList<ItemListDto.ItemEntry>>()
        for ((key, value) in items) {
            copied[key] = value.toMutableList()
        }
        if (category == 2) {
            val bag = copied["bag"] ?: ArrayList()
            itemsByCategory["bag"] = bag
            val crystal = copied["crystal"] ?: ArrayList()
            itemsByCategory["crystal"] = crystal
            bagItemsPage?.loadBagItems(bag, crystal)
        } else if (category == 3) {
            val free = copied["chocoboBagFree"] ?: ArrayList()
            itemsByCategory["chocoboBagFree"] = free
            val paid = if (SightApplication.instance.isPremiumRole() && isPremium) {
                copied["chocoboBagPaid"] ?: ArrayList()
            } else {
                copied["chocoboBagPaid"] ?: ArrayList()
            }
            itemsByCategory["chocoboBagPaid"] = paid
            // itemsByCategory has already been updated here, so membership checks work even if the
            // chocobo page does not exist yet.
            val page = chocoboItemsPage ?: return
            page.bagItems.clear()
            for (e in free) {
                // Entries without info are left off the page but stay in itemsByCategory.
                if (e.info == null) continue
                page.bagItems.add(e)
            }
            // With no paid entries, only the first grid is filled. Otherwise the paid entries go
            // to bag2Items and the second grid is shown. Both paths mark the data ready before
            // tryLoadContent.
            if (paid.isEmpty()) {
                page.dataReady = true
                page.tryLoadContent()
            } else {
                page.bag2Items.clear()
                for (e in paid) {
                    if (e.info == null) continue
                    page.bag2Items.add(e)
                }
                page.secondaryGrid!!.visibility = View.VISIBLE
                page.dataReady = true
                page.tryLoadContent()
            }
        }
    }

    fun onSettingsRequested(item: ItemListDto.ItemEntry) {
        // Passes the item and the retainer to MarketListingSettingsActivity, then applies the
        // slide_from_right transition.
        val intent = Intent(this, MarketListingSettingsActivity::class.java)
        intent.putExtra("ITEM", item)
        intent.putExtra("SELECTION", selectedRetainer)
        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    fun openSettings(item: ItemListDto.ItemEntry) = onSettingsRequested(item)

    /** While an item is selected, the search icon ignores taps. */
    fun setSelectionMode(selecting: Boolean) {
        searchClickable = !selecting
    }

    /** Reads the retainer's items again, as on the first load. */
    fun reloadItems() {
        // Does nothing until onCreate has created the presenter.
        val presenter = listingPresenter ?: return
        presenter.listener.runTask(CoroutineTask(LoadCallback(getRetainerCharacterId(), presenter)))
    }

    override fun showItemMenu(menu: ItemPopupMenu, item: ItemListDto.ItemEntry) {
        // The index is -1 when the item is not among the listings, so showItemPopup then leaves
        // the listing rows alone.
        showItemPopup(menu, item, listingItems.indexOf(item))
    }

    /**
     * Returns an empty string when there is no retainer or retainer id.
     */
    fun getRetainerCharacterId(): String = selectedRetainer?.retainer?.retainerId ?: ""

    /**
     * Only an ApiException whose error name is SERVER_ERROR_ITEM_STORAGE_MAX or
     * SERVER_ERROR_MARKET_CANCEL_CRYSTAL_MAX is shown inside the listing page. Every other error
     * goes to showError.
     */
    override fun onListingError(error: Throwable, info: LayoutNode?) {
        if (error !is ApiException) {
            showError(error, info)
            return
        }
        val base = error.error
        if (base == null) {
            showError(error, info)
            return
        }
        val code = base.name
        if ("SERVER_ERROR_ITEM_STORAGE_MAX" != code && "SERVER_ERROR_MARKET_CANCEL_CRYSTAL_MAX" != code) {
            showError(error, info)
            return
        }
        val listing = listingPage ?: return
        listing.hideAnnounces()
        val isCrystalError = "SERVER_ERROR_ITEM_STORAGE_MAX" == code
        val isBagError = "SERVER_ERROR_MARKET_CANCEL_CRYSTAL_MAX" == code
        if (!isCrystalError && !isBagError) return
        // The announcement text comes from the subpage for the error's id, with the retainer bag's
        // storage name filled in.
        val subpage = SightRepository.findSubpage(base.id)
        listing.announce?.applyAnnouncement(subpage, listOf(listing.getString(R.string.storage_name_retainer_bag)))
        listing.announce?.refresh()
    }

    /**
     * Handles a listing returned to the retainer. The item goes back into the retainer's storage
     * lists, the listing is removed, and then the selection UI is reset and a panel shows the
     * move.
     */
    override fun onItemReturned(item: ItemListDto.ItemEntry) {
        val hasFlag = SightRepository.hasFlag(item.item.catalogId)

        // Without the catalog flag, the item is fetched by id, added to bagItems and the whole
        // list is re-sorted. With the flag, the crystal list is read again from storage.
        if (!hasFlag) {
            getItem(item.item.itemId)?.let { bagItems.add(it) }
            bagItems = ItemPriceUtils.sortItems(bagItems).toMutableList()
            retainerItemsPage?.setBagLists(bagItems, ArrayList())
        } else {
            crystalItems = getStorageItems(getRetainerCharacterId(), "crystal").toMutableList()
            retainerItemsPage?.applyItemCategories(crystalItems)
        }

        listingItems.remove(item)
        listingPage?.setListings(listingItems)

        val characterId = getRetainerCharacterId()
        val isFavorite = MarketFavoriteUtils.countActive(listingItems)
        // The retainer's count and the label change only when the repository reports that the
        // stored count was updated.
        val updated = RetainerRepository.updateListingCount(isFavorite, characterId)
        if (updated) {
            selectedRetainer?.listingCount = listingItems.size
            updateItemCount()
        }
        selectedItems.clear()
        // Both adapter positions are set to -1 so no listing row stays highlighted.
        listingPage?.adapter?.let { it.selectedPosition = -1; it.activatedPosition = -1 }
        setSelectionMode(false)
        setMenuItemVisible(currentTab == 0)
        setTitleRes(R.string.e001_title)
        AnimationHelper.animateOut(this, itemDetails, R.anim.header_to_top, null)
        AnimationHelper.animateOut(this, footerEdit, R.anim.footer_to_bottom, null)
        val listing = listingPage ?: return
        listing.applyTintColor()
        listing.hideAnnounces()
        val selection = listing.listingData ?: return
        val details = listing.announce204
        if (details == null) {
            AnimationHelper.slideInWithFade(listing.context, listing.announce204, 0)
            return
        }
        val itemPanel = details.itemPanel
        if (itemPanel != null) {
            itemPanel.originIcon?.setText(R.string.ICON_app_market_exhibit)
            itemPanel.directionIcon?.setText(R.string.ICON_app_action_right)
            // The icon key joins the fixed prefix and the retainer index, so index 2 resolves
            // "ICON_storage_retainer2".
            itemPanel.destinationIcon?.setText(ResourceHelper.ResourceLookup.resolveString(itemPanel.context, "ICON_storage_retainer" + selection.index, null))
            itemPanel.destinationText?.text = selection.retainer.retainerName
            // The gil and transaction views are hidden because this panel shows a move between
            // storages, not a sale.
            itemPanel.gilText?.visibility = View.GONE
            itemPanel.transactionView?.visibility = View.GONE
        }
        details.pricePanel?.setup(item)
        AnimationHelper.slideInWithFade(listing.context, listing.announce204, 0)
    }

    override fun onCrystalSelected(crystal: ItemListDto.ItemEntry) {
        // Crystal taps reach selectItem with isBagScreen true, so tab 1 checks them against
        // crystalItems.
        selectItem(crystal, true)
    }

    override fun onCrystalMenuRequested(menu: ItemPopupMenu, crystal: ItemListDto.ItemEntry) {
        showItemPopup(menu, crystal, -1)
    }

    override fun onStorageItemSelected(item: ItemListDto.ItemEntry) {
        // Ordinary storage taps pass false, so tab 1 checks them against bagItems.
        selectItem(item, false)
    }

    /**
     * Unlike refreshTab, this also hides both footers and the details header and restores the
     * title.
     */
    override fun clearSelection() {
        selectedItems.clear()
        when (currentTab) {
            0 -> listingPage?.adapter?.updateSelection(-1, true)
            1 -> {
                retainerItemsPage?.updateIconColors()
                retainerItemsPage?.clearAdapters()
                retainerItemsPage?.notifyAdaptersChanged(true)
            }
            2 -> {
                bagItemsPage?.updateIconColors()
                bagItemsPage?.clearAdapters()
                bagItemsPage?.notifyAdaptersChanged(true)
            }
            3 -> {
                chocoboItemsPage?.updateIconColors()
                chocoboItemsPage?.clearAdapters()
                chocoboItemsPage?.notifyAdaptersChanged(true)
            }
        }
        setSelectionMode(false)
        setMenuItemVisible(currentTab == 0)
        AnimationHelper.animateOut(this, footerEdit, R.anim.footer_to_bottom, null)
        AnimationHelper.animateOut(this, footerRegister, R.anim.footer_to_bottom, null)
        setTitleRes(R.string.e001_title)
        AnimationHelper.animateOut(this, itemDetails, R.anim.header_to_top, null)
    }

    override fun onDataChanged() {
        // Moves to the retainer page with a smooth scroll, then shows the select-caution
        // announcement.
        viewPager?.setCurrentItem(1, true)
        showAnnouncementByKey("Market_Add_Caution_Select", null)
        announceView2?.visibility = View.GONE
        AnimationHelper.slideInWithFade(this, announceLayout, 0)
    }

// ── Activity lifecycle ────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup if the base class has already started finishing.
        if (isFinishing) return

        // Uses the same "SELECTION" key that finish writes back.
        selectedRetainer = intent.getSerializableExtra("SELECTION") as RetainerInfo?

        val sessionKey = SightApplication.instance.getMyCharacterId()
        val info = getCharacterInfo(sessionKey)
        // Stays false when no character info is found, which disables the chocobo tab.
        isPremium = info?.chocoboEnabled ?: false
        maxExhibitCount = SightRepository.getCategoryIdByName("MARKET_EXHIBIT_MAX")
        maxDurability = SightRepository.getCategoryIdByName("ITEM_DURABILITY_MAX")

        sightComponent = (applicationContext as SightApplication).apiConfig
        setContentView(R.layout.activity_market_listing_retainer_items)

        headerLayout = findViewById(R.id.header)
        headerLayout?.findViewById<QUANEFENAppIcon>(R.id.icon_retainer)?.setText(
            ResourceHelper.ResourceLookup.resolveString(this, "ICON_storage_retainer" + selectedRetainer?.index, null))
        headerLayout?.findViewById<android.widget.TextView>(R.id.txt_retainer)?.text = selectedRetainer?.retainer?.retainerName

        itemDetails = findViewById(R.id.simple_item_details)
        footerEdit = findViewById(R.id.footer_edit)
        // The click listeners get fixed codes that tell each button apart: recover 1 and register
        // 0 on RetainerItemClickListener, and change 2, listing 1 and transaction 0 on
        // RetainerItemClickHandler.
        footerEdit?.findViewById<CommandButton>(R.id.btn_recover)?.setOnClickListener(RetainerItemClickListener(this, 1))
        changeButton = footerEdit?.findViewById<CommandButton>(R.id.btn_change)
        changeButton?.setOnClickListener(RetainerItemClickHandler(this, 2))

        footerRegister = findViewById(R.id.footer_register)
        findViewById<CommandButton>(R.id.btn_listing)?.setOnClickListener(RetainerItemClickHandler(this, 1))
        findViewById<CommandButton>(R.id.btn_transaction)?.setOnClickListener(RetainerItemClickHandler(this, 0))
        registerButton = findViewById<CommandButton>(R.id.btn_register)
        registerButton?.setOnClickListener(RetainerItemClickListener(this, 0))

        announceLayout = findViewById(R.id.view_announce)
        announceView2 = findViewById(R.id.announce203)

        // The history icon is inflated against the action bar layout without being attached, then
        // set as its action view.
        historyIcon = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false) as QUANEFENAppIcon
        historyIcon?.setText(R.string.ICON_app_market_history)
        historyIcon?.setOnClickListener(RetainerItemClickHandler(this, 0))
        setActionView(historyIcon)

        // ── ViewPager + fragments ────────────────────────────────────────────
        viewPager = findViewById(R.id.view_pager)
        val adapter = TabPagerAdapter(this)
        viewPager?.apply {
            // A limit of 4 keeps all four pages created at once. With user input off, pages change
            // only through the tabs or setCurrentItem.
            offscreenPageLimit = 4
            isUserInputEnabled = false
        }
        // The listing page gets the retainer, this activity as its listeners, and repository
        // values looked up by name.
        listingPage = MarketListingRetainerItemsFragment().apply {
            listingData = selectedRetainer
            itemClickListener = this@MarketListingRetainerItemsActivity
            listener = this@MarketListingRetainerItemsActivity
            retainerId = SightRepository.getCategoryIdByName("MARKET_TAX_MAX")
            count = SightRepository.getCategoryIdByName("MARKET_EXHIBIT_MAX")
            session = SightRepository.findSubpageByName("Market_Add_Ng_Over")
        }
        // All three storage pages share selectedItems. Only the chocobo page starts on the
        // "chocoboBagFree" list.
        retainerItemsPage = ItemListFragment.Factory.newInstance(1, this, this, null, selectedItems).apply {
            playerName = getRetainerCharacterId()
            bagKind = "bag"
        }
        bagItemsPage = ItemListFragment.Factory.newInstance(1, this, this, null, selectedItems).apply {
            playerName = (applicationContext as SightApplication).getMyCharacterId()
            bagKind = "bag"
        }
        chocoboItemsPage = ItemListFragment.Factory.newInstance(1, this, this, null, selectedItems).apply {
            playerName = (applicationContext as SightApplication).getMyCharacterId()
            bagKind = "chocoboBagFree"
        }
        // The order of these calls fixes the tab indices 0 to 3 that currentTab and the when
        // branches use.
        adapter.addFragment(listingPage!!, SharedConstants.TAB_LISTING)
        adapter.addFragment(retainerItemsPage!!, SharedConstants.TAB_RETAINER)
        adapter.addFragment(bagItemsPage!!, SharedConstants.TAB_BAG)
        adapter.addFragment(chocoboItemsPage!!, SharedConstants.TAB_CHOCOBO)
        viewPager?.adapter = adapter

        // ── TabLayout ────────────────────────────────────────────────────────
        tabLayout = findViewById(R.id.tab_layout)
        if (tabLayout != null) {
            tabLayout?.setBackgroundColor(ResourceHelper.ResourceLookup.getColorValue(this, "ItemListTabBgBaseColor"))
            // The default indicator is removed because selection is shown by the tinting in
            // selectTab.
            tabLayout?.setSelectedTabIndicator(0)
            if (viewPager != null) {
                val tabKeys = ArrayList<TabEntry>().apply {
                    add(TabEntry(R.string.ICON_app_market_exhibit))
                    add(TabEntry(R.string.ICON_item_command_to_retainer))
                    add(TabEntry(R.string.ICON_item_command_to_bag))
                    add(TabEntry(R.string.ICON_item_command_to_chocobo))
                }
                // Each tab is an icon glyph; selectTab tints view_item and icon_item.
                TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
                    val tabView = View.inflate(this, R.layout.tab_item_storage, null)
                    tabView.findViewById<QUANEFENAppIcon>(R.id.icon_item).setText(tabKeys[position].titleResId)
                    tab.customView = tabView
                }.attach()
                // Styles the tabs once after the mediator has created their custom views.
                // MarketTabSelectedListener handles later changes.
                selectTab(currentTab)
                tabLayout?.addOnTabSelectedListener(MarketTabSelectedListener(this))
            }
        }

        setTitleRes(R.string.e001_title)
        registerResultCallback(ActivityCallback(this, 13))

        // ── SearchView callback ──────────────────────────────────────────────
        queryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                defaultQuery = newText
                retainerItemsPage?.setNameFilter(newText)
                bagItemsPage?.setNameFilter(newText)
                chocoboItemsPage?.setNameFilter(newText)
                return false
            }
            override fun onQueryTextSubmit(query: String): Boolean {
                defaultQuery = query
                retainerItemsPage?.setNameFilter(query)
                bagItemsPage?.setNameFilter(query)
                chocoboItemsPage?.setNameFilter(query)
                return false
            }
        }
        searchHint = getString(R.string.item_search_form_guide)
        searchEnabled = true
        // Search is turned on but starts hidden.
        searchVisible = false

        // The state object is both the data manager and the task runner. The presenter is kept so
        // reloadItems can start the same load again.
        val state = SalesHistoryState()
        dataManager = state
        val presenter = RetainerItemHolder(this, state)
        listingPresenter = presenter
        state.runTask(CoroutineTask(LoadCallback(getRetainerCharacterId(), presenter)))
    }

    override fun onResume() {
        super.onResume()
        // Posts the refresh task 10 ms later on the main looper and keeps the reference in
        // refreshTask.
        refreshTask = unnamed.RefreshTask(this, 12).also { mainHandler.postDelayed(it, 10L) }
    }

    /**
     * Toggles the selection for a tap on a listing row. It follows selectItem but shows the edit
     * footer in place of the register footer.
     */
    override fun onItemClicked(item: ItemListDto.ItemEntry) {
        setTabsEnabled(false)
        // The row index is read before the selection changes so the adapter can redraw that row.
        val idx = listingItems.indexOf(item)
        if (!containsItemInTab(item, false)) {
            setTabsEnabled(true)
            return
        }
        if (selectedItems.contains(item)) {
            selectedItems.clear()
        } else {
            if (selectedItems.isNotEmpty()) setTabsEnabled(true)
            selectedItems.clear()
            selectedItems.add(item)
        }
        listingPage?.adapter?.updateSelection(idx, true)
        if (selectedItems.isEmpty()) {
            setSelectionMode(false)
            setMenuItemVisible(currentTab == 0)
            AnimationHelper.animateOut(this, footerEdit, R.anim.footer_to_bottom, null)
            setTitleRes(R.string.e001_title)
            AnimationHelper.animateOut(this, itemDetails, R.anim.header_to_top, object : AnimationHelper.AnimationCallback {
                override fun onAnimationStart(animation: Animation) { setTabsEnabled(true) }
                override fun onAnimationEnd(animation: Animation) {}
            })
            return
        }
        // Change is disabled for merchantState 2 or an item that can't go on the market, and
        // otherwise allowed unless the item is HQ with no HQ form on the market.
        val enabled = if (item.item.merchantState == 2) false
        else if (item.info?.searchCategory == 0) false
        else item.info?.hq != 0 || item.item.hq != 1
        changeButton?.updateAppearance(enabled)
        setSelectionMode(true)
        setMenuItemVisible(false)
        // registerMoreButton is disabled while the edit footer slides in and re-enabled when it
        // arrives.
        AnimationHelper.animateIn(this, footerEdit, R.anim.footer_from_bottom, object : AnimationHelper.AnimationCallback {
            override fun onAnimationStart(animation: Animation) { listingPage?.registerMoreButton?.isEnabled = false }
            override fun onAnimationEnd(animation: Animation) { listingPage?.registerMoreButton?.isEnabled = true }
        })
        setTitleRes(R.string.i001_title_item_selected)
        itemDetails?.bindItem(item, 1, false, null)
        AnimationHelper.animateIn(this, itemDetails, R.anim.header_from_top, object : AnimationHelper.AnimationCallback {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) { setTabsEnabled(true) }
        })
    }

    fun isDismissible(): Boolean = false

    /**
     * Replaces the retainer's listing, bag and crystal lists with copies, updates the count label,
     * then feeds the listing and retainer pages.
     */
    override fun onListingsLoaded(items: Map<String, List<ItemListDto.ItemEntry>>) {
        val copied = LinkedHashMap<String, MutableList<ItemListDto.ItemEntry>>()
        for ((key, value) in items) copied[key] = value.toMutableList()
        listingItems = copied["listing"] ?: ArrayList()
        updateItemCount()
        bagItems = copied["bag"] ?: ArrayList()
        crystalItems = copied["crystal"] ?: ArrayList()
        listingPage?.setListings(listingItems)
        retainerItemsPage?.loadBagItems(bagItems, crystalItems)
    }

    /**
     * Empties the selection and recolours every storage page, but resets the adapters only for the
     * given tab. Footers and header are left unchanged.
     */
    fun refreshTab(index: Int) {
        selectedItems.clear()
        retainerItemsPage?.updateIconColors()
        bagItemsPage?.updateIconColors()
        chocoboItemsPage?.updateIconColors()
        when (index) {
            0 -> { listingPage?.adapter?.updateSelection(-1, true) }
            1 -> { retainerItemsPage?.clearAdapters(); retainerItemsPage?.notifyAdaptersChanged(true) }
            2 -> { bagItemsPage?.clearAdapters(); bagItemsPage?.notifyAdaptersChanged(true) }
            3 -> { chocoboItemsPage?.clearAdapters(); chocoboItemsPage?.notifyAdaptersChanged(true) }
        }
    }

    fun setTabsEnabled(enabled: Boolean) {
        val strip = tabLayout?.getChildAt(0) as ViewGroup
        // Uses the same strip lookup as selectTab, and each tab view is enabled or disabled as a
        // whole.
        for (i in 0 until (tabLayout?.tabCount ?: 0)) (strip.getChildAt(i) as ViewGroup).isEnabled = enabled
    }

    override fun finish() {
        val intent = Intent()
        intent.putExtra("SELECTION", selectedRetainer)
        // The result is always RESULT_OK and carries the current retainer, even when nothing
        // changed.
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /** Whether the item belongs to the list shown on the current tab; a missing or empty bag list accepts any item. */
    fun containsItemInTab(item: ItemListDto.ItemEntry, isBag: Boolean): Boolean {
        when (currentTab) {
            0 -> return listingItems.contains(item)
            1 -> {
                // On the retainer tab, isBag true means a crystal tap, so crystalItems is checked.
                val pool = if (isBag) crystalItems else bagItems
                return pool.contains(item)
            }
            2 -> {
                val pool = if (isBag) itemsByCategory["crystal"] else itemsByCategory["bag"]
                if (pool == null || pool.isEmpty()) return true
                return pool.contains(item)
            }
            3 -> {
                val free = itemsByCategory["chocoboBagFree"]
                // A missing or empty free list accepts any item. For example, with free empty and
                // paid [A], any item passes, even one that is not in paid.
                val freeHas = free == null || free.isEmpty() || free.contains(item)
                val paid = itemsByCategory["chocoboBagPaid"]
                if (paid == null || paid.isEmpty()) return freeHas
                return freeHas || paid.contains(item)
            }
            else -> return true
        }
    }

    /**
     * Holds the string resource of the icon glyph shown on one tab.
     */
    class TabEntry(@JvmField val titleResId: Int)

    companion object {
        const val DUMMY_INDEX = 0

        /**
         * With the same id in old and new, every entry with that id is removed. Otherwise the
         * first entry with the old id is replaced, and nothing happens if none is found. Example:
         * [A1, B2] with old 1 and new C3 gives [C3, B2]; with old 1 and new 1 it gives [B2].
         */
        @JvmStatic
        fun replaceItemById(list: MutableList<ItemListDto.ItemEntry>, oldItem: ItemListDto.ItemEntry, newItem: ItemListDto.ItemEntry) {
            if (oldItem.item.itemId == newItem.item.itemId) {
                // Same id: every entry carrying that id is dropped
                list.retainAll { it.item.itemId != newItem.item.itemId }
            } else {
                val index = CollectionUtil.indexOfFirst(list) { it.item.itemId == oldItem.item.itemId }
                if (index == -1) return
                list[index] = newItem
            }
        }
    }
}
