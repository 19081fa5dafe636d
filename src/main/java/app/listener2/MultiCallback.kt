/*
 * Routes callbacks from Android, AndroidX and Play services listener interfaces to one of many
 * screens, presenters or pages, so one class can stand in for many small listener objects. Both
 * `target` and `kind` are fixed at construction, and each overridden method switches on `kind` and
 * casts `target` to the type that branch expects. A `kind` that does not match the target's type
 * makes the cast throw ClassCastException. Any kind a method does not list falls to its `else`
 * branch. Most branches only read extras or menu ids and then call into the target, which does the
 * real work.
 */
package app.listener2

import action.Action
import android.content.Intent
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.menu.TimePickerFragment
import app.ui.adapter.MarketListingAdapter
import app.request.BaseApiProvider as ApiClient
import app.request.MarketApiProvider as ApiProvider
import app.request.GetRetainerInfoRequest as RetainerItemsRequest
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.FellowshipActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.ScheduleShareOptionSelectActivity
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.content.ContextCompat
import app.db.SightDatabaseProvider
import app.dto2.CategoryFilter as MarketItem
import app.dto2.ChatRoomInfo as ScheduleShareOption
import app.market.category.MarketCategoryFragment as CategoryListPage
import app.market.category.MarketFavoriteFragment as FavoriteListPage
import app.market.category.FellowshipFragment as ListPage
import app.sort.KeyComparator
import app.chatlog.RetainerInfo as RetainerSelection
import androidx.core.app.ActivityCompat
import app.addressbook.sync.AppDbUtils
import app.db.repo.MarketFavoriteRepository
import app.db.repo.readAll
import presenter.DetailPresenter
import presenter.MembershipPresenter
import presenter.RecycleBoxReloadAction
import app.presenter.ErrorDismissHandler as RetainerErrorCallback
import app.presenter.RetainerSelectedCallback
import presenter.RetryAction
import app.db.repo.MarketCheckTimesRepository as MarketStore
import ui.TipPopup
import ui.UiChecks
import util001.framework.init.SharedConstants
import venture.SortOrder
import work.WorkItem

/**
 * Shared implementation of several single-method callback interfaces.
 * The `kind` value selects which behaviour an instance has for `target`.
 */
class MultiCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    OnFailureListener,
    PopupMenu.OnMenuItemClickListener,
    OnApplyWindowInsetsListener,
    BaseDrawerActivity.IntentCallback,
    PopupMenu.OnDismissListener,
    SwipeRefreshLayout.OnRefreshListener,
    TimePickerFragment.TimeSetHost {

    // The shrinker's library cases (fragment, content, okhttp and Firebase internals) are left out.

    override fun onResult(intent: Intent?) {
        // Handles a result coming back from another activity. Most branches read the ACTIVITY_NAME
        // extra to learn which screen returned. Kinds 8, 11, 12, 13 and 15, and the `else` branch,
        // assert a non-null intent with `!!`, so a null intent throws for them. Kinds 7 and 16
        // ignore the intent, and kind 17 accepts null.
        when (kind) {
            7 -> {
                val activity = target as FellowshipActivity
                activity.fellowshipPresenter?.reload()
            }
            8 -> {
                val activity = target as ItemPossessionActivity
                val data = intent!!
                data.getStringExtra(SharedConstants.ACTIVITY_NAME)?.let { source: String ->
                    if (source == "ItemMarketListingActivity" &&
                        data.getBooleanExtra("PURCHASE", false)
                    ) {
                        // The flag is set only when the source matches and PURCHASE is true.
                        // Nothing here clears it.
                        activity.pendingFlag = true
                    }
                }
            }
            11 -> {
                val activity = target as MarketListingRetainerSelectActivity
                val data = intent!!
                // A return from the notification settings screen ends at the return below, so the
                // SELECTION path is never tried for it.
                if (data.getStringExtra(SharedConstants.ACTIVITY_NAME) == "MarketSalesNotificationSettingActivity") {
                    if (data.getBooleanExtra("REFRESH", false)) {
                        // The reload happens only when REFRESH is true, but scheduleAnnounce runs
                        // either way.
                        activity.retainerLoader?.refresh()
                    }
                    activity.scheduleAnnounce()
                    return
                }
                // The cast is nullable, so a missing SELECTION extra falls through to
                // scheduleAnnounce at the end of this branch.
                val selection = data.getSerializableExtra("SELECTION") as RetainerSelection?
                if (selection != null) {
                    // With no retainerLoader, the branch still returns, so neither a request nor
                    // scheduleAnnounce happens.
                    activity.retainerLoader?.let { loader ->
                        loader.view.showSpinner(true)
                        val client = ApiProvider.getInstance()
                        val retainerId = selection.retainer.retainerId
                        val onSelected = RetainerSelectedCallback(selection, loader)
                        val onError = RetainerErrorCallback(loader)
                        // The request carries the selected retainer's id. Success goes to
                        // RetainerSelectedCallback with the selection and loader, and failure goes
                        // to RetainerErrorCallback with the loader.
                        client.launchRequest(
                            ApiClient.ApiRequestData(
                                requestApi = RetainerItemsRequest(retainerId),
                                onSuccess = onSelected, onFailure = onError
                            )
                        )
                    }
                    // Returning here skips the scheduleAnnounce call that the no-selection path
                    // makes.
                    return
                }
                activity.scheduleAnnounce()
            }
            12 -> {
                val activity = target as MarketPurchaseCategorySelectActivity
                val data = intent!!
                // An intent without a source leaves the activity unchanged.
                val source = data.getStringExtra(SharedConstants.ACTIVITY_NAME) ?: return
                when (source) {
                    "ItemMarketListingActivity" -> {
                        // Check times are reread before the SharedConstants.FAVORITE_CHANGED test, so they stay current even
                        // when the favourites refresh below is skipped.
                        val list = MarketStore.readMarketItemCheckTimes()
                        activity.checkTimes = list
                        activity.fromPurchaseFlow = data.getBooleanExtra(SharedConstants.FROM_PURCHASE_FLOW, false)
                        if (!data.getBooleanExtra(SharedConstants.FAVORITE_CHANGED, false)) {
                            return
                        }
                        val time = AppDbUtils.readTimestamp("favorite_market")
                        val favorites = MarketFavoriteRepository.readAll()
                        // The favourites are sorted with KeyComparator(2) before being handed
                        // over, so onFavoritesLoaded receives them already ordered.
                        favorites.sortWith(KeyComparator(2))
                        activity.onFavoritesLoaded(time, favorites, true)
                        // Slot 0 is cast with a nullable cast. If that page is absent, the loaded
                        // favourites stay stored but no list is redrawn.
                        val page = activity.fragments.get(0) as CategoryListPage? ?: return
                        // The adapter is redrawn and loading hidden only when the page's
                        // transitionState is 1. Any other state returns without touching the
                        // views.
                        if (page.transitionState != 1) {
                            return
                        }
                        page.views?.categoryAdapter?.notifyDataSetChanged()
                        page.setLoadingVisible(false)
                    }
                    "MarketFavoriteNotificationSettingActivity" -> {
                        // Without REFRESH, nothing is reread, including the check times.
                        if (!data.getBooleanExtra("REFRESH", false)) {
                            return
                        }
                        val list = MarketStore.readMarketItemCheckTimes()
                        activity.checkTimes = list
                        // If dataSource is null, the load is skipped, but the favourites page is
                        // still updated from the new check times.
                        activity.dataSource?.load(activity.accountId, false, false)
                        // The favourites page lives in slot 1 of the same fragments list.
                        val page = activity.fragments.get(1) as FavoriteListPage? ?: return
                        val adapter = page.adapter
                        if (adapter != null) {
                            var index = 0
                            // The index follows each item's position in adapter.currentList, so notifyItemChanged receives
                            // the position of every item whose notification is on, as those rows
                            // show the check times. Other items are left alone.
                            for (item in adapter.currentList) {
                                if ((item as MarketItem).selected) {
                                    page.adapter!!.notifyItemChanged(index)
                                }
                                index++
                            }
                        }
                        // The notification notice is chosen by whether any check times remain after the reload.
                        page.updateNotifications(activity.checkTimes.isEmpty())
                    }
                }
            }
            13 -> {
                val activity = target as RecycleBoxActivity
                val data = intent!!
                data.getStringExtra(SharedConstants.ACTIVITY_NAME)?.let { source: String ->
                    if (source == "ItemMarketListingActivity") {
                        if (data.getBooleanExtra("PURCHASE", false)) {
                            activity.presenter?.let { presenter ->
                                val workItem = WorkItem(
                                    RecycleBoxReloadAction(null, presenter, presenter.source)
                                )
                                presenter.worker.submit(workItem)
                            }
                        }
                        if (data.getBooleanExtra("PURCHASE", false)) {
                            // This reads PURCHASE again after the reload, so `purchased` is set
                            // whether or not a presenter existed.
                            activity.purchased = true
                        }
                    }
                }
            }
            15 -> {
                val activity = target as ScheduleShareOptionSelectActivity
                val data = intent!!
                // Unless the returning screen asks for this screen to close too, the result is
                // ignored.
                if (!data.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) {
                    return
                }
                val option = data.getSerializableExtra(SharedConstants.EXTRA_CHAT_ROOM_INFO) as ScheduleShareOption?
                val params = activity.shareOptionParams!!
                // The result code and option are stored before finish, so they are in place when
                // the screen closes.
                params.resultCode = 5
                params.option = option
                activity.finish()
                // The transition is applied right after finish, so it animates this screen's exit.
                activity.applyTransition(R.anim.hold, R.anim.slide_to_right)
            }
            // Kind 16 only refreshes the news notification text. It does not look at the intent.
            16 -> (target as SettingsActivity).updateNewsNotificationText()
            17 -> {
                val activity = target as SoundEffectSettingActivity
                // Only a return from the sound effect picker refreshes the labels. A null intent
                // or another source does nothing.
                intent?.let { data ->
                    data.getStringExtra(SharedConstants.ACTIVITY_NAME)?.let { source: String ->
                        if (source == "SoundEffectSelectActivity") {
                            activity.updateSoundLabels()
                        }
                    }
                }
            }
            else -> {
                // Every kind not listed above, including unexpected numbers, is treated as the
                // venture summary screen.
                val activity = target as VentureSummaryActivity
                val data = intent!!
                data.getStringExtra(SharedConstants.ACTIVITY_NAME)?.let { source: String ->
                    if ((source == "VentureTaskListActivity" || source == "VentureRequestConfirmActivity") &&
                        data.getBooleanExtra("VENTURE_REQUESTED", false)
                    ) {
                        // ventureRequested is set before finish, so it is already true when the
                        // screen closes.
                        activity.ventureRequested = true
                        activity.finish()
                    }
                }
            }
        }
    }

    /**
     * Both branches return the insets unchanged, so they are not consumed and pass on to other
     * views. The sizes come from SightApplication fields, not from `insets`.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            6 -> {
                val activity = target as CharacterSelectionActivity
                // If the container view is missing, the insets are returned without any layout
                // change.
                val container = activity.findViewById<FrameLayout>(R.id.view_container) ?: return insets
                val params = container.layoutParams as ViewGroup.MarginLayoutParams
                val application = SightApplication.instance
                // Kind 6 applies the application's top and bottom insets as margins. The params
                // are reassigned to the container so the view lays itself out again with them.
                params.topMargin = application.topInset
                params.bottomMargin = application.bottomInset
                container.layoutParams = params
                return insets
            }
            else -> {
                val activity = target as LoginActivity
                val container = activity.findViewById<FrameLayout>(R.id.view_container) ?: return insets
                // The login screen uses padding instead of margins. It keeps the existing left and
                // right padding and sets the top to the status bar height and the bottom to the
                // navigation bar height.
                container.setPadding(
                    container.paddingLeft,
                    SightApplication.instance.statusBarHeight,
                    container.paddingRight,
                    SightApplication.instance.navigationBarHeight
                )
                return insets
            }
        }
    }

    override fun onRefresh() {
        when (kind) {
            // Kind 20 targets a ListPage and every other kind a FavoriteListPage. A missing
            // callback or listener makes the refresh a no-op.
            20 -> (target as ListPage).callback?.onRefreshRequested()
            else -> (target as FavoriteListPage).callback?.loadFavorites()
        }
    }

    /**
     * Kind 10 passes -1 and false to the listing adapter's select when the popup closes. A missing
     * page or adapter skips this. Other kinds hide the tip popup's overlay.
     */
    override fun onDismiss(menu: PopupMenu?) {
        when (kind) {
            10 -> {
                val activity = target as MarketListingRetainerItemsActivity
                activity.listingPage?.let { page ->
                    page.adapter?.let { adapter ->
                        adapter.select(-1, false)
                    }
                }
            }
            else -> (target as TipPopup).overlay.setVisibility(View.GONE)
        }
    }

    override fun onFailure(e: Exception) {
        when (kind) {
            2 -> {
                // Kind 2 treats `target` as an optional Action and invokes it without the
                // exception. A null target makes the failure a no-op.
                val callback = target as Action?
                e.toString()
                callback?.invoke()
            }
            3 -> {
                val presenter = target as DetailPresenter
                // The error is shown together with a RetryAction bound to the same presenter, so
                // the retry goes back through that presenter.
                val retry = RetryAction(presenter)
                presenter.view.showError(e, retry)
            }
            else -> {
                val presenter = target as MembershipPresenter
                // Errors are shown only while the presenter's owner is active, but finishLoading
                // runs in every case.
                if (UiChecks.isActive(presenter.owner)) {
                    val view = presenter.view
                    // Only a SERVER_ERROR_NOT_MEMBER ApiException or a FirebaseFirestoreException
                    // reaches the view. Any other exception just ends loading.
                    if (e is ApiException && e.error.name == "SERVER_ERROR_NOT_MEMBER") {
                        view.showError(e)
                    }
                    if (e is FirebaseFirestoreException) {
                        view.showError(e)
                    }
                }
                presenter.finishLoading()
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            5 -> {
                val activity = target as CharacterActivity
                // Items other than image_save are still reported as handled.
                if (item.itemId != R.id.image_save) {
                    return true
                }
                // Below API 30, writing images needs WRITE_EXTERNAL_STORAGE. A result other than 0
                // (PERMISSION_GRANTED) asks for it with request code 1, and that call does not
                // save the image.
                if (Build.VERSION.SDK_INT < 30 &&
                    ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                ) {
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 1)
                } else {
                    activity.saveImage()
                }
                return true
            }
            else -> {
                val activity = target as VentureTaskListActivity
                val order: SortOrder
                // Only the two level sort items are handled. Any other item returns false, so the
                // click is left to other handlers.
                when (item.itemId) {
                    R.id.item_lv_asc -> {
                        order = SortOrder.LV_ASC
                    }
                    R.id.item_lv_desc -> {
                        order = SortOrder.LV_DESC
                    }
                    else -> return false
                }
                val current = activity.getViewModel().currentSetting()
                // Picking the order that is already active returns early, so nothing is written
                // and the list is not redrawn.
                if (SortOrder.fromValue(current.sortOrder) == order) {
                    return true
                }
                // The label changes first. The in-memory setting is then updated only if the view
                // model has one, while the database is always updated.
                activity.setSortOrderLabel(order)
                val setting = activity.getViewModel().setting
                val value = order.value
                if (setting != null) {
                    setting.sortOrder = value
                }
                val provider = SightDatabaseProvider.getInstance()
                val dao = provider.getDatabase().retainerVentureTaskListSettingDao()
                val characterId = SightApplication.instance.getMyCharacterId()
                // The new order is stored under the current character's id. For example, picking
                // LV_DESC while LV_ASC is active writes LV_DESC's value for that character.
                dao.updateSortOrder(value, characterId)
                // For premium users the method returns before redisplaying tasks. Only non-premium
                // users get the list redrawn here.
                if (activity.isPremium) {
                    return true
                }
                activity.displayTasks(activity.getDisplayTasks())
                return true
            }
        }
    }
}
