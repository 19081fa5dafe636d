/*
 * Routes three callback roles (a database query, a popup-menu click and a tab setup) through one
 * class whose integer kind picks the branch, with target and arg cast to whatever that branch
 * expects. Database work reaches runOnDatabase through execute and returns item lists built with
 * ItemListDao. Menu clicks become clipboard copies, activity launches, retainer notification
 * requests, character actions or market favourite changes. onConfigureTab ignores kind and always
 * treats target as a HomeTabsFragment and arg as a HomeGridMenuAdapter. If kind does not match the
 * objects passed in, the matching cast throws a ClassCastException.
 */
package app.db.repo

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import app.chat.message.DatabaseQuery
import app.chatlog.RetainerInfo
import app.dto.AddressBookCharacterDto
import app.dto2.CategoryFilter
import app.dto2.ItemListDto
import app.dto2.catalog
import app.dto2.isEx
import app.dto2.price
import app.market.category.HomeTabsFragment
import app.market.category.ItemMarketListingFragment
import app.menu.CharacterPopupMenu
import app.menu.ItemPopupMenu
import app.ui.adapter.HomeGridMenuAdapter
import app.ui.adapter.MemberListHolder
import app.ui.adapter.MemberListView
import app.ui.handlers.AddressBookBaseFragment
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.usecase.NewFeatureNotifierUseCase
import com.quanefen.sight.view.FcChatMemberListActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import gamedata.ItemIntentFactory
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import util001.framework.init.SharedConstants

/**
 * kind is fixed at construction, and a single instance serves whichever interface method the
 * caller invokes. target and arg stay untyped until a branch casts them.
 */
class ActionDispatcher(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : DatabaseQuery,
    PopupMenu.OnMenuItemClickListener,
    TabLayoutMediator.TabConfigurationStrategy {

    // The shrinker's library cases (transport upload and remote-config fetch callbacks) are left out.

    /** DatabaseQuery's entry point: the caller's open transaction runs [runOnDatabase]. */
    override fun execute(db: SQLiteDatabase): Any? = runOnDatabase(db)

    /**
     * Kind 0 loads a single storage type for a character, and every other kind loads all storage
     * types named by the keys of a map in one query.
     */
    fun runOnDatabase(database: SQLiteDatabase): Any? {
        when (kind) {
            0 -> {
                val characterId = target as String
                val storageType = arg as String
                // Here arg is one storage type string, so the DAO's own single-storage loader does
                // the work.
                return ItemListDao(database).loadItemsByStorage(characterId, storageType)
            }
            else -> {
                val characterId = target as String
                val emptyStorages = arg as Map<*, *>
                val dao = ItemListDao(database)
                // Only the map's keys are used, and their iteration order fixes the order of the
                // bound arguments below.
                val storageTypes = emptyStorages.keys.toList()
                // One bound placeholder per storage type, closed by ")" after the last one
                val selection = StringBuilder("characterId = ? AND storageType IN (")
                // For three storage types the loop appends "?," twice and then "?)", which gives
                // "characterId = ? AND storageType IN (?,?,?)".
                for (i in 0 until storageTypes.size) {
                    selection.append("?")
                    selection.append(if (i != storageTypes.size - 1) "," else ")")
                }
                // The character id comes first, to match the first placeholder, and each key is
                // bound as its string form in the same order as the IN list.
                val selectionArgs = arrayOf(characterId) + storageTypes.map { it.toString() }
                val cursor: Cursor = dao.database.query("t_item", null, selection.toString(), selectionArgs, null, null, null)
                val items = buildList {
                    try {
                        // Each cursor row is turned into an item by the DAO's row mapper.
                        while (cursor.moveToNext()) {
                            add(dao.fromCursor(cursor))
                        }
                    } catch (e: Exception) {
                        // A failure partway through is only printed, so the rows read so far are
                        // still returned.
                        e.printStackTrace()
                    } finally {
                        // The cursor is closed in finally, whether the loop ends normally or
                        // throws.
                        cursor.close()
                    }
                }
                // The flat row list is grouped into the item-list result that callers of execute
                // receive.
                return ItemListDao.toItemList(items)
            }
        }
    }

    /**
     * The return value follows PopupMenu's contract, where true reports the click as handled.
     * Kinds 2, 4 and 5 return true, and kind 3 and the fallback branch return false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            2 -> {
                val character = target as AddressBookCharacterDto
                // Kind 2 passes the chosen menu id and the character to the shared character
                // action handler, using the member-list activity as host.
                CharacterPopupMenu.Actions.onItemSelected(item.itemId, character, arg as FcChatMemberListActivity)
                return true
            }
            3 -> {
                val generalshopgridmenuadapter = target as MarketListingRetainerItemsActivity
                val itemEntry = arg as ItemListDto.ItemEntry
                if (R.id.item_copy_info == item.itemId) {
                    // The copied link uses the catalog name together with the item's eorzeadb id.
                    ItemPopupMenu.copyLink(generalshopgridmenuadapter.applicationContext, itemEntry.catalog.name, itemEntry.item.eorzeadbItemId)
                } else if (R.id.item_copy_name == item.itemId) {
                    ItemPopupMenu.copyName(generalshopgridmenuadapter.applicationContext, itemEntry.catalog.name)
                } else if (R.id.item_purchase == item.itemId) {
                    val price: Int? = itemEntry.catalog.price
                    // A price of 0 always shows the invalid-purchase toast. For a null or nonzero
                    // price, the isEx flag decides: for example, price 500 with isEx false goes on
                    // to the listing screen.
                    if (if (price == null || price != 0) itemEntry.catalog.isEx else true) {
                        ToastUtil.showToast(0, generalshopgridmenuadapter.getString(R.string.popup_message_item_purchase_invalid))
                    } else {
                        // The entry is recorded on the activity before the listing screen is
                        // launched through its activity launcher.
                        generalshopgridmenuadapter.pendingItem = itemEntry
                        val intent = Intent(generalshopgridmenuadapter, ItemMarketListingActivity::class.java)
                        val hashMap2: HashMap<String?, Any?> = HashMap<String?, Any?>()
                        // The listing screen gets the item built from its eorzeadb id, catalog id
                        // and icon, zero gil and item counts, an empty parameter map and a false
                        // flag.
                        intent.putExtra(SharedConstants.EXTRA_ITEM, ItemIntentFactory.create(itemEntry.item.eorzeadbItemId, itemEntry.item.catalogId.toInt(), itemEntry.item.icon))
                        intent.putExtra("GIL_AMOUNT", 0)
                        intent.putExtra("ITEMS_COUNT", 0)
                        intent.putExtra(SharedConstants.EXTRA_PARAMS, hashMap2)
                        intent.putExtra(SharedConstants.EXTRA_FLAG, false)
                        generalshopgridmenuadapter.activityLauncher.launch(intent)
                        // The transition animation is applied right after the launch call.
                        generalshopgridmenuadapter.applyExitAnimation(R.anim.slide_from_right)
                    }
                } else if (R.id.item_search == item.itemId) {
                    val intent2 = Intent(generalshopgridmenuadapter, ItemPossessionActivity::class.java)
                    intent2.putExtra("FULL_ITEM", itemEntry)
                    intent2.putExtra(SharedConstants.EXTRA_FLAG, false)
                    generalshopgridmenuadapter.startActivity(intent2)
                }
                return false
            }
            4 -> {
                val generalshopgridmenuadapter2 = target as RetainerInfo
                val marketListingRetainerSelectActivity = arg as MarketListingRetainerSelectActivity
                if (R.id.sales_notification_off == item.itemId) {
                    val loader = marketListingRetainerSelectActivity.retainerLoader
                    // With no retainer loader, the click is treated as handled and no request is
                    // sent.
                    if (loader == null) {
                        return true
                    }
                    // Turning notifications off sends false for this retainer, and the branch
                    // below sends true to turn them on.
                    loader.requestRetainerVenture(generalshopgridmenuadapter2, false)
                } else if (R.id.sales_notification_on == item.itemId) {
                    val loader = marketListingRetainerSelectActivity.retainerLoader
                    if (loader == null) {
                        return true
                    }
                    loader.requestRetainerVenture(generalshopgridmenuadapter2, true)
                }
                return true
            }
            5 -> {
                val memberListView = target as MemberListView
                val memberListItem = arg as MemberListHolder.MemberListItem
                // The character action is run only when the view's context is an
                // AddressBookBaseFragment. Any other context still counts the click as handled.
                if (memberListView.context !is AddressBookBaseFragment) {
                    return true
                }
                CharacterPopupMenu.Actions.onItemSelected(item.itemId, memberListItem.character, memberListView.context as AddressBookBaseFragment)
                return true
            }
            else -> {
                val retainerMarketViewModel = target as ItemMarketListingFragment
                val categoryFilter = arg as CategoryFilter
                // The favourite setting passes action 1 and the delete entry passes action 2, each
                // with the same category filter. A null listener returns false without doing
                // anything.
                if (R.id.market_favorite_setting == item.itemId) {
                    val retainerMarketActivity = retainerMarketViewModel.listener ?: return false
                    retainerMarketActivity.setFavoriteAction(1, categoryFilter)
                } else if (R.id.market_favorite_delete == item.itemId) {
                    val retainerMarketActivity2 = retainerMarketViewModel.listener ?: return false
                    retainerMarketActivity2.setFavoriteAction(2, categoryFilter)
                }
                return false
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val homeTabsFragment = target as HomeTabsFragment
        val adapter = arg as HomeGridMenuAdapter
        // The tab layout is inflated with no parent, using the Context supplied by the fragment's
        // contextProvider.
        val inflate = LayoutInflater.from(homeTabsFragment.contextProvider.value as Context).inflate(R.layout.tab_item, null)
        val textView: TextView = inflate.findViewById<TextView>(R.id.txt_tab)
        // Only positions 0 to 2 get a title here, and any other position keeps the text from the
        // layout.
        if (position == 0) {
            textView.setText(homeTabsFragment.getString(R.string.home_custom_tab_menu))
        } else if (position == 1) {
            textView.setText(homeTabsFragment.getString(R.string.home_custom_tab_widget))
        } else if (position == 2) {
            textView.setText(homeTabsFragment.getString(R.string.home_custom_tab_space))
        }
        // The badge view is looked up as nullable, so the badge logic is skipped when the layout
        // has no badge_new view.
        val imageView: ImageView? = inflate.findViewById(R.id.badge_new)
        val itemType = HomeGridMenuAdapter.resolveItemType(position)
        if (imageView != null) {
            val featureList = ArrayList<NewFeatureNotifierUseCase.FeatureEntry>()
            val linkedHashMap: MutableMap<String, NewFeatureNotifierUseCase.FeatureMarker> = LinkedHashMap<String, NewFeatureNotifierUseCase.FeatureMarker>()
            featureList.add(NewFeatureNotifierUseCase.FeatureEntry("2.1.5", "Update_Widget_Satisfaction_Confirm"))
            featureList.add(NewFeatureNotifierUseCase.FeatureEntry("2.1.0", "Update_Widget_Scrip_Confirm"))
            featureList.add(NewFeatureNotifierUseCase.FeatureEntry("2.0.5", "Update_EorzeaAlarm_Confirm"))
            featureList.add(NewFeatureNotifierUseCase.FeatureEntry("2.0.0", "Update_Renew_Home_Confirm"))
            val str: String? = (NewFeatureNotifierUseCase.loadSeenFeatures() as Map<Any?, Any?>)[itemType] as String?

            val map2: MutableMap<String?, NewFeatureNotifierUseCase.FeatureMarker?> = LinkedHashMap<String?, NewFeatureNotifierUseCase.FeatureMarker?>()
            val iterator2 = linkedHashMap.entries.iterator()
            while (iterator2.hasNext()) {
                iterator2.next().value
            }

            val toShow = map2.isNotEmpty()
            imageView.setVisibility(if (!toShow) View.GONE else View.VISIBLE)
        }
        // The inflated view replaces the tab's default view, whether or not a title or badge was
        // set.
        tab.setCustomView(inflate)
    }
}
