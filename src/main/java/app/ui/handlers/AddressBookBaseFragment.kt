/*
 * An abstract drawer activity that turns character popup menu choices into confirmation dialogs
 * and block or favorite requests for one character. Each menu override opens a ConfirmDialog built
 * from a SightRepository menu entry, filling in the display name or a count. The dialog listener
 * is built with the screen, the character and an optional callback. Add requests wrap a success
 * lambda and a failure lambda in handler objects and launch them through TaskManager, while block
 * removal goes through presenter.removeBlockMembers. setupTabs binds a TabLayout to a ViewPager2,
 * keeps tab opacity in step with the selected page and updates filter.
 */
package app.ui.handlers

import android.widget.TextView
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.addressbook.sync.BlockListMembersHandler
import app.addressbook.sync.BlockAddFailureForwarder
import app.addressbook.sync.ExceptionForwarder
import app.addressbook.sync.FavoriteMembersSync
import app.blocklist.AddressBookViewModelBase
import app.blocklist.BlockListUpdater
import app.blocklist.FavoriteListLambda
import app.common.data.SightRepository
import app.dto.AddressBookCharacterDto
import app.menu.CharacterPopupMenu
import app.menu.ConfirmDialog
import app.model.AddressBookTab
import app.model.ListType
import app.request.BaseApiProvider
import app.request.BlockListRequest
import app.request.FavoriteListRequest
import app.request.TaskManager
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.BaseDrawerActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.HashMap
import util001.framework.init.SharedConstants

abstract class AddressBookBaseFragment : BaseDrawerActivity(), CharacterPopupMenu.CharacterMenuListener {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Starts at DEFAULT_TAB_INDEX; the accessors only read and write the backing field, and
     * nothing in this class updates it when the page changes.
     */
    var selectedTabIndex = DEFAULT_TAB_INDEX
        get() = field
        set(value) {
            field = value
        }

    /**
     * Replaced by onPageSelected with the AddressBookTab whose tabId equals the selected page
     * position.
     */
    var filter = AddressBookTab.ALL

    /**
     * Null by default, which makes addToBlockList, addToFavorites and removeFromBlockList (the
     * versions taking a callback) return without sending anything; subclasses return their view
     * model to enable them.
     */
    open fun getPresenter(): AddressBookViewModelBase? = null

    override fun addFavorite(characterDto: AddressBookCharacterDto) {
        // Only the first favorite section is counted, and the count is 0 when the presenter, the
        // sections value, the favorite entry, the first section or its characters are missing; for
        // example, a first section holding 3 characters passes 3 to the dialog.
        val favoriteList = this.getPresenter()?.sections?.value?.get(ListType.FAVORITE_LIST)
        val count = favoriteList?.firstOrNull()?.characters?.size ?: 0
        this.showFavoriteCountMessage(characterDto, count, null)
    }

    /**
     * The menu actions here only open dialogs; the request methods below take the same character
     * and an optional callback, which the dialog listeners receive.
     */
    override fun addToBlockList(characterDto: AddressBookCharacterDto) = this.showBlockDialog(characterDto, null)

    override fun kick(characterDto: AddressBookCharacterDto) {
    }

    override fun removeFavorite(characterDto: AddressBookCharacterDto) = this.showConfirmDialog(characterDto, null)

    /**
     * showRemoveFavoriteDialog builds its dialog from
     * SharedConstants.ADDRESS_BLOCK_REMOVE_CONFIRM, with the character's display name as the
     * title.
     */
    override fun removeFromBlockList(characterDto: AddressBookCharacterDto) =
        this.showRemoveFavoriteDialog(characterDto, null)

    /**
     * Sends a block-list request for one character. On success it shows a toast with the display
     * name, marks the DTO as blocked and runs callback.
     */
    fun addToBlockList(character: AddressBookCharacterDto, callback: (() -> Unit)?) {
        val presenter = this.getPresenter() ?: return

        val cidList = listOf(character.cid)
        val addCallback: () -> Unit = {
            val characterName = this.getDisplayName(character)
            val message = ResourceHelper.ResourceLookup.resolveString(
                this,
                "popup_message_block_add",
                listOf(characterName)
            )
            ToastUtil.showToast(0, message)
            // The screen's own record of the character is blocked now (the talk room reads it).
            character.isBlocked = true
            callback?.invoke()
        }
        // The success lambda is wrapped with the presenter in BlockListUpdater, and that wrapper
        // is passed with the repository to BlockListMembersHandler; the request's onSuccess
        // receives the outer object.
        val wrappedAddCallback = BlockListUpdater(presenter, addCallback)

        // Failures go through showError with an action holding this screen and the character,
        // because the preset error dialog is disabled on the request.
        val failureCallback = { error: Throwable -> this.showError(error, BlockAddErrorHandlerAction(this, character)) }
        val wrappedFailureCallback = BlockAddFailureForwarder(failureCallback)

        val members = BlockListMembersHandler(wrappedAddCallback, presenter.repository)
        val request = BlockListRequest(cidList)
        TaskManager.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(request, onSuccess = members, onFailure = wrappedFailureCallback, disablePresetErrorDialog = true)
        )
    }

    /**
     * Uses the same request shape as addToBlockList but for favorites: FavoriteListLambda also
     * receives the cid list, and the toast uses characterName directly rather than getDisplayName,
     * so a blacklisted character's name is not masked here.
     */
    fun addToFavorites(character: AddressBookCharacterDto, callback: (() -> Unit)?) {
        val presenter = this.getPresenter() ?: return
        val cidList = listOf(character.cid)

        val successCallback: () -> Unit = {
            val characterName = character.characterName
            val messageArgs = listOf(characterName)
            val messageKey = "popup_message_favorite_add"
            val message = ResourceHelper.ResourceLookup.resolveString(this, messageKey, messageArgs)

            ToastUtil.showToast(0, message)
            callback?.invoke()
        }

        val successHandler = FavoriteListLambda(presenter, successCallback, cidList)

        // ChatScreen, built with this screen and the character, is the action passed to showError
        // when a favorite add fails.
        val failureCallback = { error: Throwable -> this.showError(error, ChatScreen(this, character)) }

        val failureHandler = ExceptionForwarder(failureCallback)

        val repository = presenter.repository
        val syncHandler = FavoriteMembersSync(successHandler, repository)
        val request = FavoriteListRequest(cidList)
        TaskManager.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(request, onSuccess = syncHandler, onFailure = failureHandler, disablePresetErrorDialog = true)
        )
    }

    /**
     * The choice depends on isBlackList, not isBlocked: a blacklisted character's name is replaced
     * by the common_mask_character string in toasts and dialog titles.
     */
    fun getDisplayName(character: AddressBookCharacterDto): String {
        return if (character.isBlackList.not()) {
            character.characterName
        } else {
            ResourceHelper.ResourceLookup.resolveString(this, "common_mask_character", null)
        }
    }

    /**
     * Unlike the add paths, removal is handed to presenter.removeBlockMembers with plain lambdas;
     * the success lambda shows a toast and clears isBlocked on the DTO.
     */
    fun removeFromBlockList(character: AddressBookCharacterDto, callback: (() -> Unit)?) {
        val presenter = this.getPresenter() ?: return

        val cidList = listOf(character.cid)
        val removeCallback: () -> Unit = {
            val characterName = this.getDisplayName(character)
            val message = ResourceHelper.ResourceLookup.resolveString(
                this,
                "popup_message_block_remove", listOf(characterName)
            )
            ToastUtil.showToast(0, message)
            character.isBlocked = false
            callback?.invoke()
        }

        val failureCallback = { error: Throwable -> this.showError(error, BlockRemoveErrorHandlerAction(this, character)) }

        presenter.removeBlockMembers(cidList, removeCallback, failureCallback)
    }

    fun showBlockDialog(character: AddressBookCharacterDto, callback: (() -> Unit)?) {
        // The dialog text comes from the menu entry for SharedConstants.ADDRESS_BLOCK_CONFIRM; the
        // Title key is filled with the display name, so masked names stay masked.
        val menuEntry = SightRepository.findMenuEntry(SharedConstants.ADDRESS_BLOCK_CONFIRM)
        val replacements = HashMap<String, List<String>>()
        val characterNames = listOf(this.getDisplayName(character))
        replacements["Title"] = characterNames
        val dialog = ConfirmDialog(context = this, menuEntry = menuEntry, replacements = replacements)
        // DialogCallback takes 0 here and 1 in showFavoriteCountMessage.
        dialog.listener = DialogCallback(this, character, callback, 0)
        dialog.show()
    }

    fun showConfirmDialog(character: AddressBookCharacterDto, callback: (() -> Unit)?) {
        val menuEntry = SightRepository.findMenuEntry(SharedConstants.ADDRESS_FAVORITE_REMOVE_CONFIRM)
        val replacements = HashMap<String, List<String>>()
        // No replacements are added, so the dialog text for SharedConstants.ADDRESS_FAVORITE_REMOVE_CONFIRM is shown unchanged.
        val dialog = ConfirmDialog(context = this, menuEntry = menuEntry, replacements = replacements)
        // AddressBookRemoveConfirmClickListener takes 1 here and 0 in showRemoveFavoriteDialog.
        dialog.listener = AddressBookRemoveConfirmClickListener(this, character, callback, 1)
        dialog.show()
    }

    fun showFavoriteCountMessage(character: AddressBookCharacterDto, count: Int, callback: (() -> Unit)?) {
        // MessageSub gets two values in this order: the count, then the category id for SharedConstants.ADDRESS_FAVORITE_MAX. For
        // example, a count of 3 gives ["3", id].
        val replacement = arrayOf(count.toString(), SightRepository.getCategoryId(SharedConstants.ADDRESS_FAVORITE_MAX).toString())
        val menuEntry = SightRepository.findMenuEntry(SharedConstants.ADDRESS_FAVORITE_ADD_CONFIRM)
        val replacements = HashMap<String, List<String>>()
        val replacementList = replacement.asList()
        replacements["MessageSub"] = replacementList
        val dialog = ConfirmDialog(context = this, menuEntry = menuEntry, replacements = replacements)
        dialog.listener = DialogCallback(this, character, callback, 1)
        dialog.show()
    }

    fun showRemoveFavoriteDialog(character: AddressBookCharacterDto, callback: (() -> Unit)?) {
        val menuEntry = SightRepository.findMenuEntry(SharedConstants.ADDRESS_BLOCK_REMOVE_CONFIRM)
        val replacements = HashMap<String, List<String>>()
        val characterNames = listOf(this.getDisplayName(character))
        replacements["Title"] = characterNames
        val dialog = ConfirmDialog(context = this, menuEntry = menuEntry, replacements = replacements)
        dialog.listener = AddressBookRemoveConfirmClickListener(this, character, callback, 0)
        dialog.show()
    }

    /**
     * Holds a string resource id that is set as the icon text; a null id hides the icon view in
     * its tab.
     */
    class TabIcon(val iconRes: Int?)

    open fun setupTabs(viewPager: ViewPager2) {
        /**
         * If the layout has no tab_layout view, the method returns before any mediator or page
         * callback is set up.
         */
        val tabLayout = this.findViewById<TabLayout>(R.id.tab_layout) ?: return

        val tabIcons = arrayOf(
            TabIcon(R.string.ICON_app_address),
            TabIcon(R.string.ICON_app_friend),
            TabIcon(R.string.ICON_app_fc),
            TabIcon(R.string.ICON_app_ls),
            TabIcon(R.string.ICON_app_group)
        )

        // Each tab shows only its icon; a tab without an icon id hides it.
        val mediatorStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            val tabView = layoutInflater.inflate(R.layout.tab_item, null)
            val icon = tabView.findViewById<TextView>(R.id.icon_tab)
            // The icon is looked up by page position, so the pager must have no more than the five
            // entries above.
            val iconRes = tabIcons[position].iconRes
            if (iconRes != null) icon.setText(iconRes) else icon.visibility = View.GONE
            tabView.findViewById<View>(R.id.img_tab).visibility = View.GONE
            tabView.findViewById<View>(R.id.txt_tab).visibility = View.GONE
            tab.customView = tabView
        }
        TabLayoutMediator(
            tabLayout,
            viewPager,
            mediatorStrategy
        ).attach()

        // The selected tab is fully opaque, the others are dimmed.
        (0 until tabLayout.tabCount).forEach { index ->
            val tab = tabLayout.getTabAt(index) ?: return@forEach
            val tabView = tab.view ?: return@forEach
            // Only the first tab starts opaque, which matches DEFAULT_TAB_INDEX rather than the
            // current selectedTabIndex.
            tabView.alpha = if (index == 0) 1f else 0.5f
        }

        val pageListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions map to tabs by tabId, not by enum order; a position with no matching
                // tabId throws Exception from inside the page callback.
                val index = AddressBookTab.values().indexOfFirst { tab -> tab.tabId == position }

                if (index == -1) {
                    throw Exception()
                }

                val selectedTab = AddressBookTab.values()[index]

                // filter is written each time a page becomes selected, whether by swiping or by a
                // tab tap relayed through the mediator.
                this@AddressBookBaseFragment.filter = selectedTab

                (0 until tabLayout.tabCount).forEach { tabIndex ->
                    val tab = tabLayout.getTabAt(tabIndex)
                    if (tab != null) {
                        val tabView = tab.view
                        if (tabView != null) {
                            // Follows the same opacity rule as the initial pass, now keyed to the
                            // selected position, so one tab is opaque.
                            tabView.alpha = if (position == tabIndex) 1f else 0.5f
                        }
                    }
                }
            }
        }
        /**
         * Each call to setupTabs registers one more callback on the same pager.
         */
        viewPager.registerOnPageChangeCallback(pageListener)
    }

    /**
     * Opens the character's detail sheet, or only tells that the character was deleted; the
     * callback runs after either.
     */
    fun confirmGenuineCharacter(character: AddressBookCharacterDto, callback: (() -> Unit)?) {
        if (character.hasDeleted) {
            ToastUtil.showToast(0, getString(R.string.popup_message_deleted_character))
        } else {
            // CharacterSettingsStore.show receives only the DTO, and callback runs right after
            // without waiting for the sheet.
            app.market.category.CharacterImageOwner.CharacterSettingsStore.show(character)
        }
        callback?.invoke()
    }
}
