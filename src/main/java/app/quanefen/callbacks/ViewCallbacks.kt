/*
 * Implements several listener interfaces in one class, and the integer kind fixed at construction
 * picks the branch each callback runs, while first and second carry that branch's inputs and are
 * cast to the types it expects. Tab setup builds a custom tab view from a list indexed by tab
 * position. The database entry either counts stored items or writes a retainer's inventory and
 * caches the reloaded rows in the shared StorageManager. Menu clicks copy item text or open
 * market, possession or search screens, and task completion opens schedule settings. The meaning
 * and even the order of first and second change with kind, so whoever creates the object must pass
 * them to match the chosen kind.
 */
package app.quanefen.callbacks

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.ItemPossessionPageSwipeActivity
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.TabbedPagerFragment
import com.quanefen.sight.view.VentureTaskListActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto.AddressBookCharacterDto
import app.chat.message.DatabaseQuery
import gamedata.ItemIntentFactory
import app.dto2.ItemListDto
import app.dto2.isEx
import app.dto2.price
import app.dto2.RetainerInfo
import java.io.Serializable
import java.util.HashMap
import java.util.LinkedHashMap
import app.ui.handlers.TabFadeBase
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import app.menu.CharacterPopupMenu
import app.menu.ItemPopupMenu
import net.sqlcipher.database.SQLiteDatabase
import popup.SettingPopup
import app.common.data.SightRepository
import app.message.ScheduleData
import app.state.StorageManager
import util001.framework.init.SharedConstants
import app.blocklist.TopicViewModel

/**
 * Callback shared by several screens and tasks; [kind] selects the behaviour each call performs.
 */
class ViewCallbacks(

    @JvmField val kind: Int,

    @JvmField val first: Any?,

    @JvmField val second: Any?,

) :
    DatabaseQuery

    , PopupMenu.OnMenuItemClickListener

    , TabLayoutMediator.TabConfigurationStrategy

    , SettingPopup.SettingListener

    , OnCompleteListener<Any?>

{
    // The shrinker's library cases (transport upload and Firebase task callbacks) are left out.

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {

        // Kind 5 builds market category tabs, and every other kind takes the fragment branch, so
        // any other kind must come with a fragment and an appearance list.
        when (kind) {

            5 -> {

                val listTapInfo = first as List<TabFadeBase.TabIndex>
                val context = second as MarketPurchaseCategorySelectActivity

                // Position indexes the list directly, so the list must hold at least as many
                // entries as the mediator creates tabs.
                val popup = listTapInfo[position]

                // The view is inflated with a null parent and is not attached here; setCustomView
                // below hands it to the tab.
                val layout = View.inflate(context, R.layout.tab_item_market, null) as RelativeLayout

                val label = layout.findViewById<TextView>(R.id.txt_tab)
                label.setText(popup.index)

                tab.setCustomView(layout)

            }

            else -> {

                // In this branch first is the fragment and second the list, the reverse of kind
                // 5's order.
                val context = first as TabbedPagerFragment
                val tabDataList = second as List<TabbedPagerFragment.TabAppearance>

                // Because of the safe cast, an inflated root that is not a LinearLayout leaves the
                // tab without a custom view instead of throwing.
                val layout = context.layoutInflater.inflate(R.layout.tab_item, null) as? LinearLayout

                if (null == layout) {
                    return
                }

                val tabData = tabDataList[position]

                val image = layout.findViewById<ImageView>(R.id.img_tab)
                // Each of the three optional resource IDs controls one child view: a value shows
                // it, and null hides it with GONE so it takes no space.
                val imageResourceId = tabData.titleResId

                if (null != imageResourceId) {

                    image.setImageResource(imageResourceId)
                    // Only the image is set VISIBLE explicitly; when the icon and label have
                    // values, they keep the visibility declared in the layout.
                    image.visibility = View.VISIBLE

                } else {

                    image.visibility = View.GONE
                }

                val icon = layout.findViewById<QUANEFENAppIcon>(R.id.icon_tab)
                val iconId = tabData.iconResId

                if (null != iconId) {

                    icon.setText(iconId)

                } else {

                    icon.visibility = View.GONE
                }

                val label = layout.findViewById<TextView>(R.id.txt_tab)
                val descriptionResourceId = tabData.descriptionResId

                if (null != descriptionResourceId) {

                    label.setText(descriptionResourceId)

                } else {

                    label.visibility = View.GONE
                }

                tab.setCustomView(layout)

            }

        }

    }

    /** DatabaseQuery's entry point: the caller's open transaction runs [runInDatabase]. */
    override fun execute(db: SQLiteDatabase): Any? = runInDatabase(db)

    // Both branches return a non-null result: an Int count for kind 1, and true for every other
    // kind once the writes and caching finish.
    fun runInDatabase(db: SQLiteDatabase): Any {

        when (kind) {
            1 -> {

                val characterId = first as String
                val storageType = second as String
                // The bind arguments must follow the placeholder order: character ID first, then
                // storage type.
                val args = arrayOf(characterId, storageType)

                ItemListDao(db)

                val cursor = db.rawQuery(
                    "SELECT count(*) FROM t_item WHERE characterId = ? AND storageType = ?",
                    args
                )

                // use closes the cursor even if reading throws, and an empty cursor yields 0; with
                // three matching rows, count(*) returns one row holding 3.
                val number = cursor.use {

                    if (it.moveToFirst()) {
                        it.getInt(0)
                    } else {
                        0
                    }

                }

                return number

            }

            else -> {

                // In this branch first is the retainer ID and second the inventory snapshot for
                // that retainer.
                val retainerId = first as String
                val retainerInfo = second as RetainerInfo

                val dao = ItemListDao(db)

                // Each category is wrapped under the same retainer ID with its own storage type
                // string. The nullable categories fall back to empty lists and add no rows, and
                // the single currency object is wrapped as a one-element list.
                val bagItems = ItemListDao.wrapListings(retainerId, "bag", retainerInfo.bag)
                val equipmentItems = ItemListDao.wrapListings(retainerId, "equipment", retainerInfo.equipment ?: emptyList())
                val currencyItems = ItemListDao.wrapListings(retainerId, "currency", listOf(retainerInfo.currency))
                val crystalItems = ItemListDao.wrapListings(retainerId, "crystal", retainerInfo.crystal ?: emptyList())
                val listingItems = ItemListDao.wrapListings(retainerId, "listing", retainerInfo.listing ?: emptyList())

                // All rows are gathered so that one insertItems call writes them, in the order
                // bag, currency, crystal, equipment, listing, which differs from the order they
                // were wrapped in.
                val listAll = mutableListOf<ItemListDto.ItemRecord>()

                listAll += bagItems
                listAll += currencyItems
                listAll += crystalItems
                listAll += equipmentItems
                listAll += listingItems

                dao.insertItems(listAll)

                // The retainer's rows are read back after the insert, so the cache holds what the
                // table returns and not just the wrapped input.
                val list = dao.loadItemsByCharacter(retainerId)

                // Creates and publishes the shared StorageManager when none has been set, so later
                // readers find the retainer's storage in that one instance.
                var storageManager = StorageManager.instance
                if (storageManager == null) {
                    storageManager = StorageManager()
                    StorageManager.instance = storageManager
                }

                storageManager.setCharacterStorage(retainerId, list)

                return true

            }

        }

    }

    // Only kind 0 acts. It reads neither the task's result nor its success, so settings open
    // whenever the task completes, whether it succeeded or failed.
    override fun onComplete(task: Task<Any?>) {

        when (kind) {

            // The shrinker's library case (a Firestore transaction callback) is left out.
            0 -> {

                val onScheduleListener = first as ScheduleListActivity

                val scheduleInfo = second as ScheduleData

                onScheduleListener.openSettings(scheduleInfo)

            }

        }

    }

    override fun onMenuItemClick(item: MenuItem): Boolean {

        // The three extra keys come from SharedConstants; in the purchase branches, one carries an
        // empty map and another a false flag.
        val snackbarBundleName = SharedConstants.mapExtraKey
        val itemTag = SharedConstants.itemExtraKey
        val isReceived = SharedConstants.flagExtraKey

        // The return value tells PopupMenu whether the click was consumed: kind 3 returns true,
        // and every other branch returns false, even after it has acted.
        when (kind) {

            3 -> {

                val member =
                    first as AddressBookCharacterDto

                val activity =
                    second as FirestoreChatMemberListActivity

                // Kind 3 hands every item ID, with the member and activity, to CharacterPopupMenu.
                CharacterPopupMenu.onMenuItemClick(item.itemId, member, activity)

                return true
            }

            4 -> {

                val activity =
                    first as ItemListActivity

                val fullItem =
                    second as ItemListDto.ItemEntry

                // Menu IDs not listed here fall through to the return false below and do nothing.
                when (item.itemId) {

                    R.id.item_copy_info -> {

                        ItemPopupMenu.copyLink(
                            activity, fullItem.info!!.name, fullItem.record.eorzeadbItemId
                        )

                    }

                    R.id.item_copy_name -> {

                        ItemPopupMenu.copyName(
                            activity, fullItem.info!!.name
                        )

                    }

                    R.id.item_purchase -> {

                        // An item is refused when its price is 0 or its isEx flag is set: price 0
                        // with isEx false is refused, while a null price passes the price test.
                        val isUntradable =
                            ((fullItem.info!!.price as Int?) == 0)
                                    || fullItem.info!!.isEx

                        if (!isUntradable) {

                            // The entry is stored on the activity before launching, so it is
                            // already set when the listing screen returns through
                            // activityLauncher.
                            activity.selectedRetainer =
                                fullItem

                            val intent = Intent(
                                activity,
                                ItemMarketListingActivity::class.java
                            )

                            val listingInfo =
                                ItemIntentFactory.createListingInfo(
                                    fullItem.record.eorzeadbItemId,
                                    fullItem.record.catalogId.toInt(),
                                    fullItem.record.icon
                                )

                            // The listing screen starts with GIL_AMOUNT and ITEMS_COUNT at 0, an
                            // empty LinkedHashMap and a false flag.
                            intent.putExtra(itemTag, listingInfo)
                            intent.putExtra("GIL_AMOUNT", 0)
                            intent.putExtra("ITEMS_COUNT", 0)
                            intent.putExtra(snackbarBundleName, LinkedHashMap<String, Any>())
                            intent.putExtra(isReceived, false)

                            // The screen is started through the activity's result launcher, not
                            // startActivity as in search, and the exit animation is applied after
                            // the launch.
                            activity.activityLauncher.launch(intent)
                            activity.applyExitAnimation(R.anim.slide_from_right)

                            return false

                        } else {

                            val staticMessage = activity.getString(R.string.popup_message_item_purchase_invalid)
                            val toastWidthOffset = 350
                            // Kind 4 uses the offset variant with 350, while kind 7 calls
                            // showToast with 0.
                            ToastUtil.showToastWithOffset(toastWidthOffset, staticMessage)
                        }

                    }

                    R.id.item_search -> {

                        val intent: Intent

                        // When the repository has no flag for the catalog ID, the swipe screen
                        // gets the whole name list and this item's position; otherwise the
                        // single-item screen gets the entry itself.
                        if (!SightRepository.instance.hasFlag(fullItem.record.catalogId)) {

                            intent = Intent(
                                activity,
                                ItemPossessionPageSwipeActivity::class.java
                            )

                            val storage = activity.viewModel.value as TopicViewModel
                            val itemNames = storage.itemNames

                            // indexOf gives -1 when the record ID is not in the list, and that -1
                            // is passed on unchanged as ITEM_INDEX.
                            val index = itemNames.indexOf(fullItem.record.id)

                            intent.putExtra(isReceived, false)
                            intent.putExtra("ITEM_LIST", itemNames as Serializable)
                            intent.putExtra("ITEM_INDEX", index)

                        } else {

                            intent = Intent(
                                activity,
                                ItemPossessionActivity::class.java
                            )

                            intent.putExtra("FULL_ITEM", fullItem)
                            intent.putExtra(isReceived, false)

                        }

                        activity.startActivity(intent)
                        activity.applyExitAnimation(R.anim.slide_from_right)

                    }

                }

                return false

            }

            // Kind 7 follows kind 4 for the recycle box, with these differences: it stores the
            // entry in purchaseItem, passes a HashMap, shows the toast without an offset, and its
            // search always opens the single-item screen with no exit animation.
            7 -> {

                val activity =
                    first as RecycleBoxActivity

                val fullItem =
                    second as ItemListDto.ItemEntry

                when (item.itemId) {

                    R.id.item_copy_info -> {

                        ItemPopupMenu.copyLink(
                            activity, fullItem.info!!.name, fullItem.record.eorzeadbItemId
                        )

                    }

                    R.id.item_copy_name -> {

                        ItemPopupMenu.copyName(
                            activity, fullItem.info!!.name
                        )

                    }

                    R.id.item_purchase -> {

                        val isUntradable =
                            ((fullItem.info!!.price as Int?) == 0)
                                    || fullItem.info!!.isEx

                        if (!isUntradable) {

                            activity.purchaseItem =
                                fullItem

                            val intent = Intent(
                                activity,
                                ItemMarketListingActivity::class.java
                            )

                            val listingInfo =
                                ItemIntentFactory.createListingInfo(
                                    fullItem.record.eorzeadbItemId,
                                    fullItem.record.catalogId.toInt(),
                                    fullItem.record.icon
                                )

                            intent.putExtra(itemTag, listingInfo)
                            intent.putExtra("GIL_AMOUNT", 0)
                            intent.putExtra("ITEMS_COUNT", 0)
                            intent.putExtra(snackbarBundleName, HashMap<String, Any>())
                            intent.putExtra(isReceived, false)

                            activity.activityLauncher.launch(intent)
                            activity.applyExitAnimation(R.anim.slide_from_right)

                            return false

                        } else {

                            val staticMessage = activity.getString(R.string.popup_message_item_purchase_invalid)
                            val toastWidthOffset = 0
                            ToastUtil.showToast(toastWidthOffset, staticMessage)
                        }

                    }

                    R.id.item_search -> {

                        val intent = Intent(
                            activity,
                            ItemPossessionActivity::class.java
                        )

                        intent.putExtra("FULL_ITEM", fullItem)
                        intent.putExtra(isReceived, false)

                        activity.startActivity(intent)

                    }

                }

                return false

            }

            else -> {

                // Any other kind handles a venture task: first is the task list activity, and
                // second is the task whose reward is shown.
                val activity =
                    first as VentureTaskListActivity

                val ventureTask =
                    second as RetainerVentureTask

                when (item.itemId) {

                    R.id.item_search -> {

                        // Despite its name, characterId holds the reward's catalog ID, and that ID
                        // is used to look up the item info.
                        val characterId = ventureTask.reward.catalogId
                        val iconFileName = ventureTask.reward.icon
                        val eorzeadbItemId = ventureTask.reward.eorzeadbItemId

                        val itemInfo = ItemIntentFactory.findItemInfo(characterId)

                        // Builds a record from the reward's catalog ID, item ID and icon only; the
                        // other fields are zeros, empty strings, null, false or empty lists, with
                        // 100 in the eighth position.
                        val record = ItemListDto.CharacterStatusEntry(
                            "", 0, characterId, "",
                            false, 0, 0, 100,
                            0, null, emptyList(),
                            0, 0,
                            eorzeadbItemId, iconFileName, 0,
                            null, ""
                        )

                        // The reward is wrapped as an ItemEntry so the possession screen receives
                        // the same FULL_ITEM extra type as the item list paths, here with no flag
                        // extra.
                        val fullItem = ItemListDto.ItemEntry(
                            ItemListDto.ItemRecord(record, "", ""),
                            itemInfo,
                            null, null, emptyList()
                        )

                        val intent = Intent(
                            activity,
                            ItemPossessionActivity::class.java
                        )

                        intent.putExtra("FULL_ITEM", fullItem)

                        activity.startActivity(intent)
                        activity.applyExitAnimation(R.anim.slide_from_right)

                        return false

                    }

                }

            }

        }

        // Reached by the venture branch for any item ID other than search, and by any path above
        // that does not return early.
        return false

    }

    // The settings rows read the screen and its dialog under these names.
    @JvmField val owner: Any? = first

    // Like owner, this is a read-only alias set from the constructor argument, so it always refers
    // to the same object as second.
    @JvmField val extra: Any? = second

}
