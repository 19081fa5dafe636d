/*
 * Lets the user pick how a schedule is shared, and hands the choice back to the caller as the
 * activity result. onCreate reads the schedule name, the invited member IDs and the current
 * ShareOptionParams from the intent and attaches a ShareOptionAdapter. buildShareOptionList then
 * fills three groups from the stored chat rooms, either straight away or after the view model has
 * fetched address-book characters. A choice arrives through onParamsSelected, which stores the
 * params and calls finish; finish always returns RESULT_OK with whatever params are held at that
 * moment.
 */
package com.quanefen.sight.view

import adapter.ShareOptionAdapter
import android.content.Intent
import android.os.Bundle
import android.widget.ExpandableListView
import androidx.activity.viewModels
import app.blocklist.AddressBookViewModelBase
import app.blocklist.ScheduleMemberViewModel
import app.model.ChatRoomType
import chatlog.ShareOptionEntry
import chatlog.ShareOptionGroup
import chatlog.ShareOptionParams
import chatlog.ShareOptionValue
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import data.ChatMembersModel
import app.dto.AddressBookCharacterDto
import app.ui.handlers.AddressBookBaseFragment
import app.ui.handlers.GroupClickListener
import app.listener2.MultiCallback
import app.addressbook.sync.AppDbUtils
import util.ListUtils
import util001.framework.init.SharedConstants

class ScheduleShareOptionSelectActivity : AddressBookBaseFragment(), ShareOptionAdapter.ShareOptionListener {

    private val viewModel: ScheduleMemberViewModel by viewModels()

    private var expandableListView: ExpandableListView? = null
    private var adapter: ShareOptionAdapter? = null

    var shareOptionParams: ShareOptionParams? = null
    private var invitedMemberIds: List<String> = emptyList()
    private var scheduleName: String = ""

    public override fun getPresenter(): AddressBookViewModelBase = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The base class's onCreate may already have finished the activity, so nothing here is set
        // up in that case.
        if (isFinishing) {
            return
        }

        // These extra keys must match the keys the caller puts in; a missing extra falls back to
        // an empty name, an empty list or fresh params.
        scheduleName = intent.getStringExtra("SCHEDULE_NAME") ?: ""
        invitedMemberIds = intent.getStringArrayListExtra("INVITED_MEMBER_IDS") ?: emptyList<String>()
        shareOptionParams = intent.getSerializableExtra("SHARE_OPTION_PARAMS") as ShareOptionParams? ?: ShareOptionParams()
        val loadedFromChat = intent.getBooleanExtra("OPENED_SHARE_OPTION", false)

        setContentView(R.layout.activity_schedule_share_option_select)

        expandableListView = findViewById(R.id.expandable_share_option_list)
        shareOptionParams?.let {
            // The adapter gets the invited-member count as well as the params; because of the
            // fallback above, shareOptionParams is never null here.
            adapter = ShareOptionAdapter(this, this, invitedMemberIds.size, it)
        }
        expandableListView?.setAdapter(adapter)
        setTitleRes(R.string.s027_title)

        setNavigationListener(MultiCallback(this, 15))

        // When opened from chat, the list is built at once with no character fetch; otherwise it
        // is built only in the fetch callback.
        if (loadedFromChat) {
            buildShareOptionList()
        } else {
            viewModel.fetchAddressBookCharacters {
                buildShareOptionList()
            }
        }
    }

    /**
     * Rebuilds every adapter group from the locally stored chat rooms and the invited IDs, then
     * expands all groups and shows the content.
     */
    fun buildShareOptionList() {

        val chatMembers: List<ChatMembersModel> = AppDbUtils().getChatRooms()

        val selectedCIDs = invitedMemberIds

        adapter?.groups = ArrayList<ShareOptionGroup>().apply {
            clear()

            add(ShareOptionGroup().apply {
                entries.add(
                    ShareOptionEntry(3)
                )
            })
            // Groups are added in a fixed order (0, then 1, then 2); the get(1) and get(destIdx)
            // calls below depend on that order.
            add(ShareOptionGroup(1, getString(if (selectedCIDs.size == 1) R.string.s027_header_talk else R.string.s027_header_group)))

            add(
                ShareOptionGroup(
                    2,
                    getString(if (selectedCIDs.size == 1) R.string.s027_header_all_match else R.string.s027_header_part_match)
                )
            )

            if (selectedCIDs.size > 1) {
                get(1).entries.add(
                    ShareOptionEntry(5)
                )

            } else if (selectedCIDs.size == 1) {
                // With exactly one invitee, the first non-group room whose talk partner is that ID
                // is offered by its room ID; if there is no such room, the bare CID is offered
                // instead.
                val cid = selectedCIDs[DEFAULT_INDEX]
                val existChat = chatMembers
                    .firstOrNull { it.room.getChatType() != ChatRoomType.GROUP && it.room.talkMemberCID == cid }

                val it = get(1)
                if (existChat != null) {
                    val mapEntry = ShareOptionValue(existChat.room.rid, 1, 1)
                    it.entries.add(
                        ShareOptionEntry(mapEntry)
                    )

                } else {
                    it.entries.add(
                        ShareOptionEntry(cid)
                    )
                }
            }

            for (member in chatMembers) {
                if (member.room.getChatType() != ChatRoomType.GROUP) {
                    continue
                }

                val partMatch = ListUtils.countMatchingMembers(member, selectedCIDs)
                // Group rooms that contain none of the invitees are skipped.
                if (partMatch <= 0) continue

                // Group rooms holding every invited member go to section 1, the rest to section 2
                val destIdx = when {
                    // For invitees [A,B,C], a room holding A, B and C has partMatch 3, so it goes
                    // to 1; a room holding only A has partMatch 1 and goes to 2. With zero or one
                    // invitee, every matching room goes to 2.
                    selectedCIDs.size <= 1 || partMatch != selectedCIDs.size -> 2
                    else -> 1
                }

                get(destIdx).entries.add(
                    ShareOptionEntry(
                        ShareOptionValue(member.room.rid, partMatch, member.room.chatMemberCount - 1)
                    )
                )
            }
        }
        // The groups list is replaced as a whole, so the adapter is refreshed once after all rooms
        // are placed.
        adapter?.notifyDataSetChanged()

        adapter?.let { adapter ->
            val groupCount = adapter.getGroupCount()

            // Expands each group the adapter reports, starting at index 0, so every section opens
            // fully expanded.
            if (groupCount > DEFAULT_INDEX) {
                (DEFAULT_INDEX until groupCount).forEach { i ->
                    expandableListView?.expandGroup(i)
                }
            }

            expandableListView?.setOnGroupClickListener(GroupClickListener(1))
        }

        showContent()
    }

    override fun openChatGroupSettings() {
        // The chat room info is taken from the current params and may be null if the params do not
        // have it.
        val intent = Intent(this, ChatGroupSettingsActivity::class.java).apply {
            putExtra(SharedConstants.EXTRA_CHAT_ROOM_INFO, shareOptionParams?.chatRoomInfo)
            putExtra("SCHEDULE_NAME", scheduleName)
        }
        resultLauncher.launch(intent)

        applyExitAnimation(R.anim.slide_from_right)
    }

    public override fun getHashTag(cid: String): AddressBookCharacterDto =
        viewModel.getCharacterById(cid)

    /**
     * Every path that closes this screen, including closing without a selection, reports RESULT_OK
     * together with the params held at that moment.
     */
    override fun finish() {
        val resultIntent = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "ScheduleShareOptionSelectActivity").apply {
            putExtra("SHARE_OPTION_PARAMS", shareOptionParams)
        }

        setResult(RESULT_OK, resultIntent)
        super.finish()
    }

    override fun onParamsSelected(params: ShareOptionParams) {
        // The params must be stored before finish(), because finish() puts the field into the
        // result intent.
        shareOptionParams = params
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_right)
    }

    companion object {
        const val DEFAULT_INDEX = 0

    }

}
