/*
 * Lets the user pick chat members across several address-book tabs, then either opens a one-to-one
 * talk room or adds the picked members to an existing room. Each tab fragment calls back through
 * the AddressBookCallbacks overrides, which read and write the shared selectedIds set.
 * updateFooterState redraws the other tabs and the footer's count, icon, button state and
 * over-limit toast from that set. onCreate must read the intent's room id, editing flag and
 * participants before the footer is first updated, since all of these depend on them. Both network
 * actions show progress first, dismiss it in every callback, and hand failures to an error dialog
 * built with the same arguments.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.addressbook.sync.ChatRoomCreateHandler
import app.addressbook.sync.CreateRoomFailureForwarder
import app.addressbook.sync.FailureForwarder
import app.addressbook.sync.VoidCallbackWrapper
import app.blocklist.ChatMemberViewModel
import app.blocklist.ChatRoomLoader
import app.common.data.SightRepository
import app.compat3.CallbackDispatcher
import app.dto2.ChatRoomInfo
import app.dto2.GroupSettings
import app.market.category.MemberSelectAddressBookFragment
import app.menu.TitledFragmentAdapter
import app.request.BaseApiProvider
import app.request.CreateGroupRoomJob
import app.request.OpenTalkRoomJob
import app.request.RoomRequestHost
import app.model.AddressBookTab
import app.ui.adapter.MemberListAdapter
import app.ui.handlers.AddressBookBaseFragment
import app.ui.handlers.ChatRoomMemberSearchListener
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionCallback
import unnamed.ActionClickListener
import util001.framework.init.SharedConstants

class ChatRoomMemberSelectActivity : AddressBookBaseFragment() , MemberListAdapter.AddressBookCallbacks {

    /**
     * Holds one fragment per AddressBookTab in enum order. It is keyed by tab so updateFooterState
     * can skip the visible tab, and onCreate clears and refills it.
     */
    private val fragments = LinkedHashMap<AddressBookTab, Fragment>()

    /**
     * Holds the selection shared by all tabs. The set ignores duplicates, so a contact picked from
     * two tabs counts once, and it keeps the order of picking.
     */
    val selectedIds = LinkedHashSet<String>()
    /**
     * Filled once from PARTICIPANT_IDS. It is read only by isParticipant and by the
     * single-participant preselection in onCreate.
     */
    private val participantIds = LinkedHashSet<String>()
    private lateinit var footer: Footer

    override fun isEditing(): Boolean = viewModel.memberEditing

    override fun isSelected(cid: String): Boolean = selectedIds.contains(cid)

    /**
     * Only changes the set; the footer and the other tabs are redrawn by updateFooterState, not
     * here.
     */
    override fun onSelectChanged(cid: String, isSelected: Boolean) {
        if (isSelected) {
            selectedIds.add(cid)
        } else {
            selectedIds.remove(cid)
        }
    }

    override fun isParticipant(cid: String): Boolean = participantIds.contains(cid)

    override fun isSectionSubscribed(sectionID: String): Boolean = viewModel.isSubscribed(sectionID)

    override fun onSectionSubscribedChanged(senctionID: String, isChecked: Boolean) {
        viewModel.setSubscribed(senctionID, isChecked)
    }

    var roomId: String? = null
    private var chatRoomInfo: ChatRoomInfo? = null
    /**
     * Cleared when the talk room opens, and exposed read-write through isProcessing.
     */
    private var navigatingToTalkRoom = false
    /**
     * Acts as a latch so the over-limit toast shows once per crossing of the limit. It is re-armed
     * whenever the selection is empty or back within the maximum.
     */
    private var canShowLimitAlert = true

    /**
     * Every exit through finish, including after opening a room or adding members, returns
     * RESULT_OK tagged with this screen's name.
     */
    override fun finish() {
        // 确保在销毁 Activity 前设置 RESULT_OK
        val intent = Intent()
        intent.putExtra(SharedConstants.ACTIVITY_NAME, SharedConstants.CHAT_ROOM_MEMBER_SELECT_ACTIVITY)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Resets the view model's search state alongside the base class hiding the view.
     */
    override fun hideSearchBar(searchView: SearchView) {
        super.hideSearchBar(searchView)
        viewModel.searchActive = false
        viewModel.searchActivity = ""
    }

    override fun expandSearch(searchView: SearchView) {
        super.expandSearch(searchView)
        viewModel.searchActive = true
    }

    override fun updateFooterState() {
        // 当选中状态变化时，需要刷新非当前标签页列表的 UI
        fragments.forEach {
            // The visible tab is skipped. Every other tab clears its adapter filter and redraws
            // fully so its checkboxes match selectedIds. A fragment of another type, or one
            // without an adapter, is skipped.
            if (it.key != filter) {
                val f = it.value as? MemberSelectAddressBookFragment ?: return@forEach
                val manager = f.adapter ?: return@forEach
                manager.setFilter(null)
                f.adapter?.notifyDataSetChanged()
            }
        }

        val count = selectedIds.size
        val empty = count == 0
        footer.setIconVisibility(if (empty) View.GONE else View.VISIBLE)
        footer.setTextVisibility(if (empty) View.GONE else View.VISIBLE)

        // The button is enabled only for 1 to max selections. With a maximum of 100, a count of 0
        // or 101 disables it.
        footer.setButtonEnabled(count > 0 && count <= SightRepository.getInt(SharedConstants.CHAT_GROUP_MEMBER_MAX))

        if (empty) {
            canShowLimitAlert = true
            return
        }

        // One pick with no room id means a one-to-one talk, shown by the talk icon in the active
        // colour. Any other case shows the group icon in the base colour.
        val iconRes = if (count == 1 && roomId == null) R.string.ICON_app_talk else R.string.ICON_app_group
        val iconColor = if (count == 1 && roomId == null) SharedConstants.COMMON_ICON_ACTIVE_COLOR else SharedConstants.COMMON_ICON_BASE_COLOR
        footer.setIcon(iconRes, ResourceHelper.ResourceLookup.getColorValue(this, iconColor))
        footer.setText(count.toString())

        val textColor = if (count <= SightRepository.getInt(SharedConstants.CHAT_GROUP_MEMBER_MAX)) SharedConstants.COMMON_TXT_BASE_COLOR else SharedConstants.COMMON_TXT_CAUTION_COLOR
        footer.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this, textColor))

        // With a maximum of 100, a count of 100 stays in the base text colour and re-arms the
        // latch. A count of 101 switches to the caution colour and falls through to the toast.
        if (count <= SightRepository.getInt(SharedConstants.CHAT_GROUP_MEMBER_MAX)) {
            canShowLimitAlert = true
            return
        }

        // Going from 100 to 101 shows the toast and clears the latch, so 102 shows nothing.
        // Dropping back to 100 or below arms it again.
        if (!canShowLimitAlert) return

        ToastUtil.showToast(
                Toast.LENGTH_SHORT,
                ResourceHelper.ResourceLookup.resolveString(this, "alert_chat_member_over", null)
        )
        canShowLimitAlert = false
    }

    /**
     * Starts OpenTalkRoomJob for the contact behind a progress dialog. Both the success wrapper
     * and the failure forwarder receive onFailure, and the loader receives onOpened.
     */
    fun openTalkRoom(cid: String) {
        showMessageRes(-1, true)
        // Opens FirestoreTalkRoomActivity with the returned rid, then closes this screen, which
        // reports RESULT_OK through the finish override.
        val onOpened = { rid: String ->
            navigatingToTalkRoom = false
            dismissProgressDialog()
            val intent = Intent(this, FirestoreTalkRoomActivity::class.java)
            intent.putExtra("RID", rid)
            startActivity(intent)
            finish()
            applyTransition(R.anim.slide_from_right, R.anim.hold)
        }
        // Passes the same cid into the retry callback so a retry targets the same contact.
        val onFailure = { error: Throwable ->
            dismissProgressDialog()
            showError(error, ChatRoomRetryCallback(this, cid))
        }
        val talkRoomLoader = ChatRoomLoader(viewModel, onOpened, onFailure)

        val provider = RoomRequestHost.getInstance()
        val successHandler = ChatRoomCreateHandler(onFailure, talkRoomLoader)
        val failureHandler = CreateRoomFailureForwarder(onFailure)
        provider.launchRequest(
                BaseApiProvider.ApiRequestData(
                        OpenTalkRoomJob(cid),
                        onSuccess = successHandler,
                        onFailure = failureHandler,
                        disablePresetErrorDialog = true
                )
        )
    }

    /**
     * Sends the room id and the new member ids as one CreateGroupRoomJob. On success it closes
     * this screen with a slide-out transition.
     */
    fun addMembers(rid: String, addCids: List<String>) {
        showMessageRes(-1, true)
        val onSuccess = {
            dismissProgressDialog()
            finish()
            applyTransition(R.anim.hold, R.anim.slide_to_right)
        }
        val onFailure = { error: Throwable ->
            dismissProgressDialog()
            showError(error, ChatRoomMemberCallback(this, rid, addCids))
        }

        val provider = RoomRequestHost.getInstance()
        val successCallback = VoidCallbackWrapper(onSuccess)
        val failureCallback = FailureForwarder(onFailure)
        provider.launchRequest(
                BaseApiProvider.ApiRequestData(
                        CreateGroupRoomJob(rid, addCids),
                        onSuccess = successCallback,
                        onFailure = failureCallback,
                        disablePresetErrorDialog = true
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The base onCreate may already have finished the activity. Returning here skips reading
        // the intent and inflating the layout.
        if (isFinishing) return

        // A null RID means choosing people for a new talk; a non-null one means adding to that
        // room. This choice drives the button label, title, search hint and footer icon.
        roomId = intent.getStringExtra("RID")
        viewModel.memberEditing = intent.getBooleanExtra("MEMBER_EDITING", false)
                val participants = intent.getStringArrayListExtra("PARTICIPANT_IDS")
                if (participants != null) {
                    participantIds.addAll(participants)
                }
                val groupSettings = intent.getSerializableExtra("ICON") as? GroupSettings
                        // Must run before the findViewById calls below.
                        setContentView(R.layout.activity_chat_room_member_select)
        // 设置ViewPager2
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = TitledFragmentAdapter(this)
        // Keeps up to four pages retained on each side of the current one.
        viewPager.offscreenPageLimit = 4
        fragments.clear()
        AddressBookTab.values().forEach {
            val fragment = MemberSelectAddressBookFragment().apply {
                this.filter = it
                listener = this@ChatRoomMemberSelectActivity
            }
            fragments[it] = fragment
            adapter.addFragment(fragment, it.tabId.toString())
        }

        titleView.setOnClickListener(ActionCallback(this, 10))

        viewPager.adapter = adapter
        setupTabs(viewPager)

        footer = findViewById<Footer>(R.id.footer)
        footer.setInfoVisibility(View.VISIBLE)
        footer.setButtonLabel(
                if (roomId == null) R.string.m021_button_choose else R.string.m046_button_choose
        )
        // On a fresh instance nothing has been selected yet, so the button starts disabled.
        footer.setButtonEnabled(selectedIds.isNotEmpty()
                && selectedIds.size <= SightRepository.getInt(SharedConstants.CHAT_GROUP_MEMBER_MAX))

        footer.setButtonOnClickListener(ActionClickListener(this, 11))

        // For a new talk with exactly one participant, that person is preselected. For example,
        // participants ["a"] with no RID give a selection of {"a"} and a count of 1, so the footer
        // shows the talk icon at once.
        val singleParticipant = roomId == null && participantIds.size == 1
        if (singleParticipant) {
            selectedIds.addAll(participantIds)
            updateFooterState()
        }
        var titleRes = R.string.m046_title
        if (roomId == null) {
            titleRes = R.string.m021_title
        }
        viewModel.refresh(true)
        setTitleRes(titleRes)
        queryTextListener = ChatRoomMemberSearchListener(this)
        searchHint = if (roomId == null) {
            getString(R.string.m021_search_form_guide)
        } else {
            getString(R.string.m046_search_form_guide)
        }
        searchEnabled = true

        registerResultCallback(
                CallbackDispatcher(this, 7)
        )
    }

    /**
     * Created lazily on first access, so declaring it after onCreate is harmless. The callbacks
     * above keep its editing, subscription and search state.
     */
    val viewModel: ChatMemberViewModel by viewModels()

    // The error dialogs' retries: add the members to the room again, open the talk room again.
    fun inviteMembers(roomName: String, memberIds: List<String>) = addMembers(roomName, memberIds)

    fun retryCreateRoom(roomName: String) = openTalkRoom(roomName)

    /**
     * Backed by navigatingToTalkRoom. Within this class, only onOpened resets it.
     */
    var isProcessing: Boolean
        get() = navigatingToTalkRoom
        set(value) {
            navigatingToTalkRoom = value
        }

    fun getMemberViewModel(): ChatMemberViewModel = viewModel
}
