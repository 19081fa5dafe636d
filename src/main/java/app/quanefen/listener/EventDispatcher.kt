/*
 * Routes Android and library callbacks to screens, presenters and fragments, with the
 * constructor's kind code choosing the branch and target cast to the type that branch expects; a
 * kind paired with the wrong target type fails at the cast with a ClassCastException. Menu clicks,
 * activity results, failures, refreshes and the database work branch on kind, while the insets,
 * popup-dismiss and weekday-toggle callbacks each assume a single target type. The database path
 * either looks up one stored listing or writes an item change plus the currency stack to t_item,
 * and then reloads the written rows into the shared ItemCache singleton. The object holds only its
 * two constructor values; all mutable state lives in the targets and the cache.
 */
package app.quanefen.listener

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.db.SightDatabaseProvider
import app.state.StorageManager as ItemCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.WeekDaysToggle
import com.quanefen.sight.common.util.GilFormat
import com.quanefen.sight.common.util.ImageUrl
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.quanefen.sight.dto.response.VentureSummary
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.ChatRoomScreen
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.TermsOfServiceActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.quanefen.sight.view.RetainerRefreshAction
import com.quanefen.sight.view.isWaitingResult
import com.quanefen.sight.view.loadRetainers
import com.quanefen.sight.view.retainerPresenter
import com.quanefen.sight.view.gil
import com.quanefen.sight.view.listingChanged
import com.quanefen.sight.view.loaded
import com.quanefen.sight.view.loading
import com.quanefen.sight.view.reachedEnd
import com.quanefen.sight.view.reloadListings
import com.quanefen.sight.view.VentureTaskListActivity
import com.google.android.gms.tasks.OnFailureListener
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.chat.message.DatabaseQuery
import imageloader.ImageLoader
import listingdao.ListingDao
import app.dto2.ItemListDto
import model.ItemUpdate
import app.dto2.ItemInfo
import net.sqlcipher.database.SQLiteDatabase
import app.presenter.ChatMemberListPresenter as FirestorePresenter
import presenter.SavePresenter
import remoteconfig.RemoteConfig
import uiutil.AnnounceHelper
import uiutil.ChatMenuClickListener
import uiutil.ChatMessageMenu
import uiutil.FirestoreErrors
import uiutil.ImageLoadCallback
import uiutil.RetryImageCallback
import uiutil.SimpleImageCallback
import util001.framework.init.StringTable
import venture.VentureListType
import app.market.category.PortraitDialogFragment as ImagePreviewFragment
import app.market.category.ItemMarketListingFragment as ListingView
import app.market.category.FellowshipDetailFragment as SwipeListView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.content.ContextCompat
import android.widget.ToggleButton
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity
import android.content.Context

/**
 * One object serving many callback interfaces; [kind] selects which callback runs and
 * what type [target] holds.
 */
class EventDispatcher(val target: Any, val kind: Int) : OnFailureListener, DatabaseQuery, BaseDrawerActivity.IntentCallback,
    SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnDismissListener, WeekDaysToggle.Listener, OnApplyWindowInsetsListener, PopupMenu.OnMenuItemClickListener {

    // The shrinker's library cases (transport, event store and sync-guard callbacks) are left out.

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Kind is not checked here, so any instance registered as an insets listener must hold a
        // TermsOfServiceActivity.
        val activity = target as TermsOfServiceActivity
        // If the container is not in the layout, the insets pass through and no margins change.
        val container = activity.findViewById<LinearLayout>(R.id.view_container) ?: return insets
        val margins = container.layoutParams as ViewGroup.MarginLayoutParams
        // The margins come from insets stored on SightApplication, not from the insets argument,
        // which goes back unchanged.
        val application = SightApplication.instance
        margins.topMargin = application.topInset
        margins.bottomMargin = application.bottomInset
        // Assigning layoutParams again makes the view request a new layout; changing the margin
        // fields alone would not.
        container.layoutParams = margins
        return insets
    }

    override fun onRefresh() {
        // Kind 9 reloads the recruiting list, and every other kind treats target as the swipe list
        // fragment.
        when (kind) {
            9 -> {
                val activity = target as FellowshipRecruitingActivity
                activity.reloadRecruiting()
            }
            else -> {
                val listView = target as SwipeListView
                // Mode picks the listener method. A mode outside 0–2 or a null listener makes the
                // refresh do nothing.
                when (listView.mode) {
                    0 -> listView.listener?.onRefreshDefault()
                    1 -> listView.listener?.onRefreshAlternate()
                    2 -> listView.listener?.onRefreshExtra()
                }
            }
        }
    }

    /** DatabaseQuery's entry point: the caller's open transaction runs [inTransaction]. */
    override fun execute(db: SQLiteDatabase): Any? = inTransaction(db)

    /**
     * The return type is Any?: kind 3 returns a listing or null, and every other kind returns a
     * Boolean telling whether the item and currency writes succeeded.
     */
    fun inTransaction(database: SQLiteDatabase): Any? {
        when (kind) {
            // Resolves the item data of one stored listing row; an empty result gives null and
            // only the first result is used.
            3 -> {
                val baseListing = target as ItemListDto.ItemRecord
                // findListings takes a list, so the single record is wrapped and only the first
                // match is kept.
                val list = ListingDao(database).findListings(listOf(baseListing))
                if (list.isEmpty()) {
                    return null
                }
                return list[0]
            }
            else -> {
                val item = target as ItemUpdate
                val itemListDao = ItemListDao(database)
                val bag = item.bag
                // This splits the update three ways. A bag with no crystal inserts or updates the
                // bag row. A crystal with no bag updates an existing crystal row. Both or neither
                // sets saved to false, yet the currency write below still runs before false is
                // returned.
                val bagOnly = bag != null && item.crystal == null
                val saved: Boolean
                if (!bagOnly) {
                    val crystal = item.crystal
                    if (crystal != null && bag == null) {
                        // Finds this character's crystal row with the same catalogId; only the
                        // first row of the cursor is read.
                        val cursor = database.query(
                            "t_item",
                            null,
                            "characterId = ? AND storageType = ? AND catalogId = ?",
                            arrayOf(SightApplication.instance.getMyCharacterId(), "crystal", item.crystal.catalogId.toString()),
                            null,
                            null,
                            null
                        )
                        val record: ItemListDto.ItemRecord?
                        try {
                            // The finally block closes the cursor even if readItem throws.
                            record = if (cursor.moveToFirst()) itemListDao.readItem(cursor) else null
                        } finally {
                            cursor.close()
                        }
                        // With no stored crystal row there is nothing to update, because crystal
                        // rows are never inserted on this path.
                        if (record == null) {
                            saved = false
                        } else {
                            val crystalStack = item.crystal
                            val crystalValues = ContentValues()
                            // Only itemId and stack are overwritten; the other columns keep their
                            // stored values.
                            crystalValues.put("itemId", crystalStack.itemId)
                            crystalValues.put("stack", crystalStack.stack)
                            val crystalUpdate = database.update(
                                "t_item",
                                crystalValues,
                                "characterId = ? AND storageType = ? AND catalogId = ?",
                                arrayOf(SightApplication.instance.getMyCharacterId(), "crystal", item.crystal.catalogId.toString())
                            )
                            // Counts as saved only when exactly one row matched. Zero or several
                            // matching rows count as failure.
                            saved = crystalUpdate == 1
                        }
                    } else {
                        // Reached when the update carries both a bag and a crystal, or neither.
                        saved = false
                    }
                } else if (!item.exists) {
                    // SQLiteDatabase.insert returns -1 on error, so any row id counts as saved.
                    val insert = database.insert("t_item", null, itemListDao.toContentValues(bag, true))
                    saved = insert != -1L
                } else {
                    // The bag row is matched by itemId alone, while the crystal path also filters
                    // by character and storage type.
                    val bagUpdate = database.update(
                        "t_item",
                        itemListDao.toContentValues(bag, false),
                        "itemId = ?",
                        arrayOf(item.bag.itemId)
                    )
                    saved = bagUpdate != -1
                }
                val values = ContentValues()
                // The currency stack is written on every path, whichever item write ran.
                values.put("stack", item.currencyStack)
                val updateResultMoney = database.update(
                    "t_item",
                    values,
                    "characterId = ? AND storageType = ?",
                    arrayOf(SightApplication.instance.getMyCharacterId(), "currency")
                )
                // Both writes must succeed. Example: the crystal update matches 1 row but the
                // currency update matches 0, so the result is false.
                val success = saved && updateResultMoney == 1
                // On failure this returns before the cache reload, so ItemCache keeps the values
                // it held before this call.
                if (!success) {
                    return success
                }
                // Rows are read back from the database after the writes, so the cache holds stored
                // values rather than the update's own fields.
                val characterId = SightApplication.instance.getMyCharacterId()
                val savedBag = item.bag
                // The same bag-only test as bagOnly, evaluated again.
                if (savedBag != null && item.crystal == null) {
                    // The !! throws if no character id is set.
                    val bagItems = itemListDao.getBagItems(characterId!!)
                    // The ItemCache singleton is created here if nothing has created it yet; the
                    // same lazy setup repeats for the crystal and currency lists.
                    var itemCache = ItemCache.instance
                    if (itemCache == null) {
                        itemCache = ItemCache()
                        ItemCache.instance = itemCache
                    }
                    itemCache.putBagItems(characterId, bagItems)
                } else if (item.crystal != null && savedBag == null) {
                    // A crystal-only change reloads the whole crystal list for the character, not
                    // just the one row.
                    val crystalList = itemListDao.getItems(characterId!!, "crystal")
                    var itemCache = ItemCache.instance
                    if (itemCache == null) {
                        itemCache = ItemCache()
                        ItemCache.instance = itemCache
                    }
                    itemCache.putItems(characterId, "crystal", crystalList)
                }
                // After a successful write the currency list is reloaded in every case.
                val moneyList = itemListDao.getItems(characterId!!, "currency")
                var itemCache = ItemCache.instance
                if (itemCache == null) {
                    itemCache = ItemCache()
                    ItemCache.instance = itemCache
                }
                itemCache.putItems(characterId, "currency", moneyList)
                return success
            }
        }
    }

    override fun onDismiss(menu: PopupMenu?) {
        // Kind is not checked, so the target must be a RecycleBoxActivity. Closing the popup by
        // any means passes -1 and false to the adapter's updateSelection, and a null adapter skips
        // the call.
        val activity = target as RecycleBoxActivity
        activity.adapter?.updateSelection(-1, false)
    }

    /**
     * Kind 5 always offers a retry, any other kind offers
     * one only when Firestore is unavailable.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            // The shrinker's library case (kind 2, a credentials sign-in failure) is left out.
            5 -> {
                // The retry action wraps this same presenter, so a retry goes back through it.
                val presenter = target as SavePresenter
                presenter.view.showRetryError(e, SavePresenter.RetryAction(presenter))
            }
            else -> {
                val presenter = target as FirestorePresenter
                // The error code is compared as a string. Any other code goes to showError, which
                // offers no retry.
                val unavailable = FirestoreErrors.codeOf(e) == "FIRFirestoreErrorCodeUnavailable"
                val view = presenter.view
                if (unavailable) {
                    view.showRetryError(e, FirestorePresenter.RetryCallback(presenter))
                } else {
                    view.showError(e)
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Kind 20 switches the venture list, kind 21 saves a preview image, and any other kind
        // handles the chat message popup.
        when (kind) {
            20 -> {
                val activity = target as VentureTaskListActivity
                // A null item throws at the !!. Unknown ids return false, so the click is left for
                // other handlers.
                val listType = when (item!!.itemId) {
                    R.id.item_history -> VentureListType.HISTORY
                    R.id.item_list -> VentureListType.TASK_LIST
                    else -> return false
                }
                // Choosing the list already on screen returns true without touching the screen,
                // the saved state or the database.
                val current = activity.getListState().current()
                if (VentureListType.fromValue(current.listType) == listType) {
                    return true
                }
                activity.showList(listType)
                // The saved state gets the new list type only if it exists; the database default
                // below is written either way.
                val saved = activity.getListState().saved
                val defaultList = listType.value
                if (saved != null) {
                    saved.listType = defaultList
                }
                val appDatabase = SightDatabaseProvider.getInstance()
                // The chosen list becomes the stored default for the current character.
                val dao = appDatabase.getDatabase().retainerVentureTaskListSettingDao()
                val characterId = SightApplication.instance.getMyCharacterId()
                dao.updateDefaultList(defaultList, characterId)
                return true
            }
            21 -> {
                val fragment = target as ImagePreviewFragment
                // Ids other than image_save are still consumed by returning true, with no action.
                if (item!!.itemId != R.id.image_save) {
                    return true
                }
                // Below API level 30 the save needs WRITE_EXTERNAL_STORAGE; from level 30 on, the
                // image is saved without asking for it.
                if (Build.VERSION.SDK_INT < 30) {
                    val saveImage = { fragment.saveImage() }
                    // A result of 0 is PackageManager.PERMISSION_GRANTED.
                    if (ContextCompat.checkSelfPermission(
                            fragment.requireContext(),
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        ) == 0
                    ) {
                        saveImage()
                        return true
                    }
                    // When the permission is missing, only a request is made and the image is not
                    // saved during this call.
                    fragment.requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 1)
                    return true
                }
                fragment.saveImage()
                return true
            }
            else -> {
                // Handles ids 0, 1, 3, 4 and 5; any other id is consumed with no action.
                val menu = target as ChatMessageMenu
                val itemId = item!!.itemId
                if (itemId == 0) {
                    // Copying needs the panel's context, so a null panel consumes the click
                    // without copying; a null message text still produces a clip.
                    val panel = menu.panel ?: return true
                    val message = menu.message?.text
                    val context = panel.context
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // "Copied Text" is only the ClipData label; the message text is the clip's
                    // content.
                    clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", message))
                    ToastUtil.show(0, context.getString(R.string.popup_message_copy_clipboard))
                    return true
                }
                // The copy path leaves the popup open, while the reply paths dismiss it.
                val popup = menu.popup
                if (itemId == 1) {
                    // A missing message or reply callback skips the call, but the popup is still
                    // dismissed.
                    menu.message?.onReplyPrivate?.invoke()
                    popup.dismiss()
                    return true
                }
                if (itemId == 3) {
                    menu.message?.onReplyParty?.invoke()
                    popup.dismiss()
                    return true
                }
                if (itemId == 4) {
                    menu.message?.onReplyAll?.invoke()
                    popup.dismiss()
                    return true
                }
                if (itemId == 5) {
                    // The popup is dismissed before the dialog is built, so the two are never
                    // shown together.
                    val chatMessage = menu.message ?: return true
                    popup.dismiss()
                    val list = menu.menuItems
                    // menuItems is shared and reused, so it is cleared to drop the entries from
                    // the last time it was built; the dialog's positions follow the order of the
                    // adds below.
                    list.clear()
                    val context = menu.context
                    // Address copy is offered only for messages that are not from the system, not
                    // blocked and not your own.
                    if (!(chatMessage.isSystem || chatMessage.isBlocked || chatMessage.isSelf)) {
                        list.add(context.getString(R.string.command_address_copy))
                    }
                    // The favorite toggle appears for unblocked messages from others, or for any
                    // favorite so that it can be removed. Example: a blocked favorite shows only
                    // "remove".
                    if ((!chatMessage.isBlocked && !chatMessage.isSelf) || chatMessage.isFavorite) {
                        list.add(
                            context.getString(
                                if (chatMessage.isFavorite) R.string.command_address_favorite_remove
                                else R.string.command_address_favorite_add
                            )
                        )
                    }
                    // The block/unblock entry is always present. Example: an ordinary message from
                    // another player, not a favorite and not reported, gives copy, add favorite,
                    // block, report and cancel.
                    list.add(context.getString(if (chatMessage.isBlocked) R.string.command_unblock else R.string.command_block))
                    if (!(chatMessage.isReported || chatMessage.isHidden)) {
                        list.add(context.getString(R.string.command_report_message))
                    }
                    list.add(context.getString(R.string.common_button_cancel))
                    val builder = AlertDialog.Builder(context)
                    // ChatMenuClickListener gets the menu and this message; the dialog reports
                    // which position in this list was tapped.
                    builder.setItems(
                        list.toArray(arrayOfNulls<CharSequence>(0)),
                        ChatMenuClickListener(menu, chatMessage)
                    )
                    builder.show()
                    return true
                }
                return true
            }
        }
    }

    override fun onResult(intent: Intent?) {
        // Kind picks which activity's result this is. Kinds 11, 12 and 13 and the default kind
        // assert a non-null intent and throw on a null result.
        when (kind) {
            7 -> {
                val activity = target as AgeVerificationActivity
                // The flag is true only for a non-null intent whose extra is true. The activity
                // finishes in every case.
                activity.updatePrevActivity = intent != null && intent.getBooleanExtra("UPDATE_PREV_ACTIVITY", false)
                activity.finish()
            }
            8 -> {
                val activity = target as ChatRoomListActivity
                // The waiting flag is cleared even when no intent comes back.
                activity.isWaitingResult = false
                if (intent != null) {
                    when (intent.getStringExtra(StringTable.CALLBACK_KEY)) {
                        "FirestoreGroupRoomActivity" -> {
                            activity.groupRoomClosed = true
                        }
                    }
                }
            }
            10 -> {
                val activity = target as FirestoreChatMemberListActivity
                activity.finish()
                // The transition is applied right after finish so the hold/slide animation plays
                // as the screen closes.
                activity.applyTransition(R.anim.hold, R.anim.slide_to_right)
            }
            11 -> {
                val screen = target as ChatRoomScreen
                val data = intent!!
                when (data.getStringExtra(StringTable.CALLBACK_KEY)) {
                    "FcChatMemberListActivity",
                    "ScheduleListActivity",
                    "FirestoreChatMemberListActivity" -> {
                        // Returning from the member or schedule screens reloads the whole room,
                        // while the message detail screen updates only the changed message, found
                        // by its UUID.
                        screen.presenter?.reload()
                    }
                    "FirestoreMessageDetailActivity" -> {
                        if (data.getBooleanExtra("MESSAGE_CHANGE", false)) {
                            data.getStringExtra("MESSAGE_UUID")?.also { messageId ->
                                screen.presenter?.updateMessage(messageId)
                            }
                        }
                    }
                }
            }
            12 -> {
                val activity = target as ItemListActivity
                val data = intent!!
                when (data.getStringExtra(StringTable.CALLBACK_KEY)) {
                    "ItemMergeActivity" -> {
                        if (data.getBooleanExtra(StringTable.UPDATE_KEY, false)) {
                            // The items reload after a merge whatever UPDATE_KEY says; the flag
                            // only records whether an update happened.
                            activity.mergeUpdated = true
                        }
                        activity.reloadItems()
                    }
                    "ItemMarketListingActivity" -> {
                        if (data.getBooleanExtra("PURCHASE", false)) {
                            activity.purchased = true
                        }
                    }
                    "StorageSelectActivity" -> {
                        (data.getSerializableExtra("SELECTED_INVENTORY") as? ItemListDto.Inventory)?.let { activity.selectStorage(it) }
                    }
                    "RecycleBoxActivity" -> {
                        val recycleBoxIds = ArrayList<String>()
                        data.getStringArrayExtra("ITEM_IDS")?.forEach {
                            // The !! throws on a null array element.
                            recycleBoxIds.add(it!!)
                        }
                        // Removal runs only when ids came back. The purchase handling below is
                        // checked separately, so one result can do both.
                        if (recycleBoxIds.isNotEmpty()) {
                            activity.itemPresenter?.removeItems(activity.characterId, recycleBoxIds)
                        }
                        if (data.getBooleanExtra("PURCHASE", false)) {
                            activity.purchased = true
                            val purchaseItem = data.getSerializableExtra("PURCHASE_ITEM")
                            // Anything that is not an ItemListDto.ItemEntry is stored as null.
                            activity.purchasedItem = purchaseItem as? ItemListDto.ItemEntry
                        }
                    }
                }
            }
            13 -> {
                val activity = target as ItemMarketListingActivity
                val data = intent!!
                // A result without a callback key is ignored.
                val callback = data.getStringExtra(StringTable.CALLBACK_KEY) ?: return
                when (callback) {
                    "ItemMarketListingActivity" -> {
                        if (data.getBooleanExtra("PURCHASE", false)) {
                            activity.listingChanged = true
                        }
                    }
                    "MarketPurchaseConfirmActivity" -> {
                        // Nothing happens unless the confirm screen asked for the previous screen
                        // to be updated.
                        if (!data.getBooleanExtra("UPDATE_PREV_ACTIVITY", false)) {
                            return
                        }
                        val purchaseCount = data.getIntExtra("GIL_AMOUNT", 0)
                        val success = data.getBooleanExtra("SUCCESS", false)
                        val refresh = data.getBooleanExtra("REFRESH", false)
                        // Takes the first listing view; the cast allows null but throws if the
                        // element is another type.
                        val listingView = activity.listingViews[0] as ListingView?
                        if (success) {
                            activity.listingChanged = true
                            activity.purchaseSucceeded = true
                            activity.gilChanged = true
                        }
                        // A refresh resets the paging flags and the my-listing mode, reloads, and
                        // returns early, which skips the header update, the presenter refresh and
                        // the list removal below.
                        if (refresh) {
                            activity.loaded = false
                            activity.loading = false
                            activity.reachedEnd = false
                            activity.isMyListing = false
                            activity.reloadListings()
                            listingView?.setMyListing(activity.isMyListing)
                            return
                        }
                        if (success) {
                            // The gil shown is the activity's gil minus GIL_AMOUNT. Example:
                            // 10,000 gil and a 2,500 purchase show AMOUNT_PREFIX plus the
                            // formatted 7,500.
                            val remainingGil = activity.gil - purchaseCount
                            val detail = activity.listingDetail
                            val listing = activity.selectedListing
                            // The announcement is updated only when the detail, the listing and
                            // the view all exist; the presenter refresh below runs on any success.
                            if (detail != null && listing != null && listingView != null) {
                                // hq 1 picks the HQ icon and adds the HQ mark to the name.
                                val icon = if (listing.hq == 1) activity.hqIcon else activity.normalIcon
                                val announce = listingView.announceView
                                if (announce != null) {
                                    val header = announce.header
                                    if (header != null) {
                                        header.iconView?.setText(R.string.ICON_app_market_exhibit)
                                        header.actionView?.setText(R.string.ICON_app_action_right)
                                        header.storageView?.setText(R.string.storage_name_bag)
                                        val gilText = GilFormat.format(remainingGil)
                                        val amountText = StringTable.AMOUNT_PREFIX + gilText
                                        header.amountView?.text = amountText
                                        header.dividerView?.visibility = View.GONE
                                        header.extraView?.visibility = View.GONE
                                    }
                                    val itemRow = announce.itemRow
                                    if (itemRow != null) {
                                        val imageView = itemRow.iconImage
                                        val context = itemRow.context
                                        val remoteConfig = RemoteConfig.instance
                                        // An empty remote value falls back to the config's default
                                        // URL.
                                        var baseUrl = remoteConfig.getValue("IMG_ITEM_ICON")
                                        if (baseUrl.isEmpty()) {
                                            baseUrl = remoteConfig.getDefaultValue("IMG_ITEM_ICON")
                                        }
                                        val setting = SettingUtil.getSettings()
                                        // With no settings, an empty string is passed as the
                                        // second path value.
                                        val notificationLevel = if (setting == null) "" else setting.notificationLevel.toString()
                                        val itemIconUri = ImageUrl.Resolver.resolve(context, baseUrl, listOf(icon, notificationLevel))
                                        // If the loader throws while building or starting the
                                        // request, the placeholder is set directly.
                                        try {
                                            val request = ImageLoader.get().load(itemIconUri)
                                            request.memoryPolicy(3)
                                            request.placeholder(R.drawable.common_null)
                                            // The combined callback pairs a plain callback with
                                            // one that retries the same URI, using the same
                                            // placeholder.
                                            request.into(
                                                imageView,
                                                ImageLoadCallback.Factory.Combined(
                                                    SimpleImageCallback(null),
                                                    RetryImageCallback(itemIconUri, R.drawable.common_null, imageView, null)
                                                )
                                            )
                                        } catch (e: Exception) {
                                            if (imageView != null) {
                                                imageView.setImageResource(R.drawable.common_null)
                                            }
                                        }
                                        var hqText = ""
                                        // The HQ mark in the name comes from listing.quality,
                                        // while the icon choice above uses listing.hq.
                                        if (listing.quality == 1) {
                                            hqText = itemRow.context.getString(R.string.ICON_hq)
                                        }
                                        val catalogItem = detail.catalogItem
                                        val nameText = androidx.activity.UtilityHelpers.concatStrings(catalogItem.name, StringTable.NAME_SEPARATOR, hqText)
                                        itemRow.nameView?.text = nameText
                                        itemRow.stackText?.text = listing.quantity.toString()
                                        // The stack count is shown only for items whose maxStack
                                        // is above 1.
                                        itemRow.stackContainer?.visibility =
                                            if (catalogItem.maxStack.toInt() > 1) View.VISIBLE else View.GONE
                                    }
                                }
                                AnnounceHelper.update(listingView.context, listingView.announceView, 0)
                            }
                            activity.marketPresenter?.refresh()
                        }
                        // Unless a refresh returned early, the selected listing is removed from
                        // the current list (my listings or all listings) even when the purchase
                        // failed.
                        @Suppress("UNCHECKED_CAST")
                        if (activity.isMyListing) {
                            (activity.myListings as MutableCollection<ItemInfo.ItemEntry?>).remove(activity.selectedListing)
                        } else {
                            (activity.listings as MutableCollection<ItemInfo.ItemEntry?>).remove(activity.selectedListing)
                        }
                        listingView?.refreshListing()
                    }
                }
            }
            14 -> {
                val activity = target as LoginActivity
                // Kind 14 retries the login whatever result came back; the intent is not read.
                activity.loginPresenter?.retry()
            }
            else -> {
                var summary: VentureSummary? = null
                val activity = target as VentureRetainerListActivity
                val data = intent!!
                // The waiting flag and the activity state are reset before the callback key is
                // checked, so this happens for results from any screen.
                activity.isWaitingResult = false
                activity.resetState()
                when (data.getStringExtra(StringTable.CALLBACK_KEY)) {
                    "VentureSummaryActivity" -> {
                        val refreshList = data.getBooleanExtra("REFRESH", false)
                        val requested = data.getBooleanExtra("VENTURE_REQUESTED", false)
                        val targetRetainerId = data.getStringExtra("RETAINER_ID")
                        // True when a retainer id came back but there is no adapter, no matching
                        // detail, or no venture summary on that detail. A null id gives false.
                        val summaryMissing = if (targetRetainerId != null) {
                            activity.adapter?.also { adapter ->
                                val ventureDetail = adapter.items.find {
                                    (it as? RetainerVentureDetail)?.retainerId == targetRetainerId
                                } as? RetainerVentureDetail
                                if (ventureDetail != null) {
                                    summary = ventureDetail.ventureSummary
                                }
                            }
                            summary == null
                        } else {
                            false
                        }
                        // Any one of the three triggers marks the retainers for update and reloads
                        // them; RetainerRefreshAction receives the requested flag and the retainer
                        // id.
                        if (refreshList || requested || summaryMissing) {
                            activity.updateRetainer(-1, true)
                            activity.retainerPresenter?.also { presenter ->
                                presenter.loadRetainers(
                                    onLoaded = RetainerRefreshAction(requested, targetRetainerId, activity)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /** Kind 17: a weekday of the weekly repeat was switched on or off. */
    override fun dispatchOnChecked(button: ToggleButton, checked: Boolean) {
        // Kind is not checked, so the target must be a ScheduleRepeatSettingsActivity; a missing
        // rule or toggle view ignores the change.
        val activity = target as ScheduleRepeatSettingsActivity
        val rule = activity.repeatSchedule?.rule ?: return
        // The day number is the button's position among dayContainer's children.
        val day = activity.weeklyToggles?.dayContainer?.indexOfChild(button) ?: return
        // Checking a day that is already present adds no duplicate.
        if (checked && !rule.weekdays.contains(day)) {
            rule.weekdays.add(day)
        } else if (!checked) {
            rule.weekdays.remove(day)
        }
        // Sorting keeps weekdays in ascending order. Example: [1, 5] plus 3 gives [1, 3, 5].
        rule.weekdays.sort()
        // The guide text is rebuilt after every toggle so it matches the rule.
        activity.updateGuideText()
    }
}
