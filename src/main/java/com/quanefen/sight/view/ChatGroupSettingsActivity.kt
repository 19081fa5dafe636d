/*
 * Lets the user name a chat group and pick its icon, either for a new group built from passed
 * participant ids or for an existing room passed as an "RID" extra. onCreate reads the extras,
 * prepares the name input, the optional participant list and a default name, then hands the room
 * id and ids to the presenter. The view callbacks (loadParticipants, showRoomSettings,
 * showNewGroupSettings) then set the icon and bind the footer button. Two GroupSettings fields
 * hold the icon as loaded and as currently chosen; the icon picker gets both, and finish returns
 * the chosen one with the typed name. The callbacks use views that onCreate assigns, so onCreate
 * must run first.
 */
package com.quanefen.sight.view

import app.ui.adapter.ChatGroupParticipantAdapter
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.GroupSectionHeader
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.compat3.CallbackDispatcher
import app.dto2.ChatRoomInfo
import app.dto2.GroupSettings
import app.dto.AddressBookCharacterDto
import app.data.FirestoreChatRoomData
import animation.ImageUtil
import image.PortraitErrorAction
import animation.PortraitSuccessAction
import imaging.ImageLoader
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import app.listener.GroupSettingsView
import listitem.CharacterRow
import app.market.category.CharacterImageOwner.CharacterSettingsStore as CharacterPopupMenu
import app.presenter.ChatGroupSettingsPresenter
import app.common.data.SightRepository
import app.ui.handlers.AddressBookBaseFragment
import screen.GroupCreateListener
import screen.GroupSaveClickListener
import screen.IconSelectorClickListener
import setting.IconSettingMode
import app.chatlog.ChatGroupIconParam
import unnamed.ActionCallback
import app.ui.handlers.ClickDispatcher
import util001.framework.init.SharedConstants
import app.blocklist.AddressBookViewModelBase
import app.blocklist.AddressBookViewModel
import app.blocklist.findCharacters

/**
 * Implements the group settings view and the participant adapter listener, so both the presenter
 * and the list adapter call back into this screen.
 */
class ChatGroupSettingsActivity : AddressBookBaseFragment(), GroupSettingsView, ChatGroupParticipantAdapter.AddressBookListener {

    private lateinit var inputName: TextInput

    private lateinit var recyclerView: RecyclerView

    private lateinit var footer: Footer

    private lateinit var selectorIcon: LinearLayout

    private lateinit var chatGroupParticipantListAdapter: ChatGroupParticipantAdapter

    private lateinit var presenter: ChatGroupSettingsPresenter

    /**
     * Pointer position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f

    /**
     * Sent back as FINISH_PREV_ACTIVITY in finish; only openGroupRoom and confirmNewGroup set it
     * to true.
     */
    private var finishPrevActivity: Boolean = false

    /**
     * A null room id means a new group is being set up rather than an existing room edited.
     */
    private var roomId: String? = null
    private var participantIds: ArrayList<String>? = null
    private var schedule: ChatRoomInfo? = null
    private var scheduleName: String? = null

    private val viewModel: AddressBookViewModel by viewModels()

    /**
     * The primary setting is the icon as loaded and goes to the picker as the original; the
     * secondary is the current choice, goes as the current icon, and is the one finish returns.
     */
    private var iconSettingPrimary: GroupSettings
    var iconSettingSecondary: GroupSettings

    companion object {
        const val defaultFlag: Int = 0
    }

    /**
     * Both start as an empty cid with flag 0, so finish has a value to return even if no load
     * callback has run yet.
     */
    init {
        iconSettingPrimary = GroupSettings("", defaultFlag)
        iconSettingSecondary = GroupSettings("", defaultFlag)
    }

    /**
     * Fills the adapter and collects each participant's cid in list order (participants A and B
     * give ["A", "B"]). The icon then defaults to the signed-in character, and the footer becomes
     * a create button bound to the name input and those cids.
     */
    fun onParticipantsLoaded(participants: List<AddressBookCharacterDto>) {
        chatGroupParticipantListAdapter.submitItems(participants)
        val input = findViewById<TextInput>(R.id.txt_input_name)
        val cids = ArrayList<String>()
        for (participant in participants) {
            cids.add(participant.cid)
        }
        // Both non-null assertions throw if the app config or its character id is missing.
        val cid = (applicationContext as SightApplication).apiConfig!!.characterId!!
        showCharacterIcon(cid)
        iconSettingPrimary = GroupSettings(cid, 0)
        iconSettingSecondary = GroupSettings(cid, 0)
        footer.setButtonLabel(R.string.m022_button_create)
        footer.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        footer.setButtonOnClickListener(GroupCreateListener(0, input, this, cids))
    }

    /**
     * A masked character shows the mask label and no face image, and an unmasked one shows its
     * name and face. A character the view model doesn't find leaves the label empty and the
     * default image in place.
     */
    override fun showCharacterIcon(cid: String) {
        val character = viewModel.findCharacters(listOf(cid)).firstOrNull()
        val iconView = findViewById<ImageView>(R.id.img_icon)
        val iconLabel = findViewById<TextView>(R.id.txt_icon)
        // The name and face id sit in holder objects so the click listener below receives the same
        // holders this call filled in.
        val iconName = Ref.ObjectRef<String>()
        iconName.element = ""
        val faceImageId = Ref.ObjectRef<String>()
        faceImageId.element = ""
        if (character != null) {
            iconName.element = if (character.isMasked()) {
                ResourceLookup.resolveString(this, "common_mask_character", null)
            } else {
                character.name
            }
            if (!character.isMasked()) {
                faceImageId.element = character.faceImageId
            }
        }
        iconLabel.text = iconName.element
        if (faceImageId.element.isNotEmpty()) {
            val faceId = faceImageId.element
            val repository = SightRepository.instance
            // An empty configured face URL format falls back to the repository default, which is
            // then filled with the face id and the current icon version.
            var urlFormat = repository.getString("IMG_CHARACTER_FACE")
            if (urlFormat.isEmpty()) {
                urlFormat = repository.getDefaultString("IMG_CHARACTER_FACE")
            }
            val url = ResourceLookup.resolveString(this, urlFormat, listOf(faceId, SettingUtil.getIconVersion().toString()))
            val placeholder: Int? = 2131231498
            val fallback = placeholder ?: R.drawable.common_null
            // If building or starting the request throws, the view shows the fallback image
            // instead.
            try {
                val request = ImageLoader.get().load(url)
                request.cachePolicy(3)
                request.placeholder(fallback)
                request.into(iconView, ImageUtil.Loader.LoadCallback(PortraitSuccessAction(null), PortraitErrorAction(url, fallback, iconView, null)))
            } catch (e: Exception) {
                if (iconView != null) {
                    iconView.setImageResource(fallback)
                }
            }
        } else {
            iconView.setImageResource(2131231498)
        }
        // The listener is attached only when none exists yet. A later call for another cid keeps
        // the earlier listener with its cid and holders, and a listener already set by
        // showPresetIcon also stays in place.
        if (!selectorIcon.hasOnClickListeners()) {
            selectorIcon.setOnClickListener(IconSelectorClickListener(0, this, cid, iconName, faceImageId))
        }
    }

    /**
     * The picker's result comes back through resultLauncher, and the slide animation is applied
     * right after launch.
     */
    fun openIconSetting(settingMode: IconSettingMode?) {
        val intent = Intent(this, ChatRoomIconSettingActivity::class.java)
        intent.putExtra(SharedConstants.EXTRA_ORIGINAL_ICON, iconSettingPrimary)
        intent.putExtra(SharedConstants.EXTRA_CURRENT_ICON, iconSettingSecondary)
        intent.putExtra(SharedConstants.EXTRA_ICON_SETTING_MODE, settingMode)
        resultLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * finishPrevActivity is set before finish(), so the result this screen returns carries true.
     */
    override fun openGroupRoom(rid: String) {
        val intent = Intent(this, FirestoreGroupRoomActivity::class.java)
        intent.putExtra("RID", rid)
        startActivity(intent)
        finishPrevActivity = true
        finish()
        applyTransition(R.anim.slide_from_right, R.anim.hold)
    }

    override fun onCharacterClick(character: AddressBookCharacterDto) {
        CharacterPopupMenu.show(character)
    }

    /**
     * Goes through the overridden finish, so the name and icon are returned even on this path.
     */
    override fun closeScreen() {
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * The event always continues to super afterwards; this only watches it. For example, a down at
     * (100, 100) and an up at (105, 108) moved under 10 in each axis, so it counts as a tap.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val movedX = abs(event.x - touchDownX)
                val movedY = abs(event.y - touchDownY)
                // A tap that barely moved is handed to the name input
                if (movedX < 10.0f && movedY < 10.0f) {
                    inputName.handleOutsideTouch(event)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onCharacterAction(row: CharacterRow?, character: AddressBookCharacterDto) {
    }

    /**
     * A schedule with a character cid shows that character; otherwise a positive preset number
     * shows the preset. A schedule with neither leaves the icon settings unchanged. Without a
     * schedule, the signed-in character is used.
     */
    override fun showNewGroupSettings() {
        dismissProgress()
        val currentSchedule = schedule
        if (currentSchedule != null) {
            if (currentSchedule.icon.cid.length > 0) {
                showCharacterIcon(currentSchedule.icon.cid)
                iconSettingPrimary = GroupSettings(currentSchedule.icon.cid, 0)
                iconSettingSecondary = GroupSettings(currentSchedule.icon.cid, 0)
            } else if (currentSchedule.icon.number > 0) {
                val iconNo: Int = currentSchedule.icon.number
                showPresetIcon(iconNo)
                iconSettingPrimary = GroupSettings("", iconNo)
                iconSettingSecondary = GroupSettings("", iconNo)
            }
        } else {
            val cid = (applicationContext as SightApplication).apiConfig!!.characterId!!
            showCharacterIcon(cid)
            iconSettingPrimary = GroupSettings(cid, 0)
            iconSettingSecondary = GroupSettings(cid, 0)
        }
        // The label depends on whether a schedule name was passed, while the primary button style
        // is the same either way.
        footer.setButtonLabel(if (scheduleName == null) R.string.common_button_done else R.string.s029_button_create)
        footer.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        footer.setButtonOnClickListener(ActionCallback(this, 9))
    }

    /**
     * Every exit after the name input is set up, including closeScreen, returns RESULT_OK with the
     * typed name and the current icon setting, so the caller then receives a ChatRoomInfo.
     */
    override fun finish() {
        // finish can run before onCreate assigns inputName, for instance after the early return
        // there; the check avoids reading the uninitialised property, and no result is set in that
        // case.
        if (::inputName.isInitialized) {
            val intent = Intent()
            intent.putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
            val info = ChatRoomInfo(inputName.text, iconSettingSecondary, 0)
            intent.putExtra(SharedConstants.EXTRA_CHAT_ROOM_INFO, info)
            setResult(RESULT_OK, intent)
        }

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class is already finishing, setup stops here and none of the lateinit views
        // are assigned.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.activity_chat_group_settings)

        val intent: Intent = intent
        this.roomId = intent.getStringExtra("RID")
        this.participantIds = intent.getStringArrayListExtra("PARTICIPANT_IDS")
        // The cast is nullable, so a missing extra leaves schedule null and takes the no-schedule
        // branches later.
        this.schedule = intent.getSerializableExtra(SharedConstants.EXTRA_CHAT_ROOM_INFO) as ChatRoomInfo?
        this.scheduleName = intent.getStringExtra("SCHEDULE_NAME")

        selectorIcon = findViewById(R.id.selector_icon)

        inputName = findViewById(R.id.txt_input_name)
        inputName.setHint(R.string.m022_group_name_label)
        // The same limit caps typing and decides below whether the schedule-formatted default name
        // fits.
        val maxLength = SightRepository.instance.getCategoryId(SharedConstants.GROUP_NAME_MAX_LENGTH)
        inputName.setMaxLength(maxLength)

        // The participant list appears only for a new group that came with participant ids; every
        // other case hides its container.
        if (this.roomId == null && this.participantIds != null) {
            recyclerView = findViewById(R.id.recycler_participant_list)
            recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            chatGroupParticipantListAdapter = ChatGroupParticipantAdapter(this, this)
            recyclerView.adapter = chatGroupParticipantListAdapter

            val participantHeader = findViewById<GroupSectionHeader>(R.id.header_participant_list)
            // The second setText replaces the first, leaving the count format filled with the id
            // count; three ids give "3" as its argument.
            participantHeader.setText(getString(R.string.m022_group_count))
            participantHeader.setText(ResourceLookup.resolveString(this, "m022_group_count", listOf(this.participantIds!!.size.toString())))
        } else {
            findViewById<RelativeLayout>(R.id.view_participant_list).visibility = View.GONE
        }

        // A default name is filled in only for a new group. A passed schedule's own name wins;
        // otherwise a schedule name is formatted if it fits, and without a schedule name the
        // default format is used.
        if (this.roomId == null) {
            val scheduleName = this.scheduleName
            val schedule = this.schedule
            val defaultGroupName = if (scheduleName != null) {
                val scheduleText =
                    ResourceLookup.resolveString(this, "format_group_name_for_schedule", listOf(scheduleName))
                if (schedule != null) {
                    schedule.name
                } else {
                    // A schedule-based name that is too long falls back to the bare schedule name
                    if (scheduleText.length > maxLength) {
                        scheduleName
                    } else {
                        scheduleText
                    }
                }
            } else {
                if (schedule != null) {
                    schedule.name
                } else {
                    // The user's name is split on the NAME_SEPARATOR pattern, and only the part
                    // before the first match goes into the default format.
                    ResourceLookup.resolveString(this, "format_group_name_default", listOf((applicationContext as SightApplication).apiConfig!!.name.split(SharedConstants.NAME_SEPARATOR.toRegex())[0]))
                }
            }
            inputName.setText(defaultGroupName)
        }

        this.footer = findViewById(R.id.footer)
        // The title follows the same rule as the footer label: a passed schedule name selects the
        // s029 title.
        val titleRes = if (scheduleName == null) R.string.m022_title else R.string.s029_title
        setTitleRes(titleRes)
        registerResultCallback(CallbackDispatcher(this, 6))

        // The presenter is created last because its callbacks use the footer, selectorIcon and
        // inputName assigned above.
        presenter = ChatGroupSettingsPresenter(this)
        presenter.applyChatGroupSettings(this.roomId, this.participantIds)
    }

    /**
     * Original and current icon both start as the room's stored icon, and the footer becomes a
     * save button carrying the room data and the name input.
     */
    override fun showRoomSettings(roomData: FirestoreChatRoomData) {
        iconSettingPrimary = GroupSettings(roomData.room.iconCid, roomData.room.iconNo)
        iconSettingSecondary = GroupSettings(roomData.room.iconCid, roomData.room.iconNo)
        // The room's icon shows, and a tap on it opens the icon picker, as for a new group.
        if (roomData.room.iconCid.isNotEmpty()) showCharacterIcon(roomData.room.iconCid) else showPresetIcon(roomData.room.iconNo)
        val input = findViewById<TextInput>(R.id.txt_input_name)
        input.setText(roomData.room.name)
        if (scheduleName == null) {
            footer.setButtonLabel(R.string.common_button_done)
            footer.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        } else {
            footer.setButtonLabel(R.string.s029_button_create)
            footer.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        }
        footer.setButtonOnClickListener(GroupSaveClickListener(0, input, this, roomData))
    }

    /**
     * Picks the first messenger icon whose id matches. With no match the image and label stay as
     * they were, but the click listener is still replaced. The non-null assertion throws if the
     * repository has no icon list.
     */
    override fun showPresetIcon(iconNo: Int) {
        val iconView = findViewById<ImageView>(R.id.img_icon)
        val iconLabel = findViewById<TextView>(R.id.txt_icon)
        val icons = SightRepository.instance.getMessengerIcons()!!
        val icon = icons.firstOrNull { it.id == iconNo }
        if (icon != null) {
            iconView.setImageResource(ResourceLookup.getAttrId(this, icon.imageName))
            iconLabel.text = ResourceLookup.resolveString(this, icon.nameKey, null)
        }
        selectorIcon.setOnClickListener(ActionCallback(this, 10))
    }

    /**
     * The base class's presenter role is filled by this screen's view model.
     */
    override fun getPresenter(): AddressBookViewModelBase {
        return viewModel
    }

    /**
     * On success the fetched characters go through onParticipantsLoaded, which binds the create
     * button to their cids.
     */
    override fun loadParticipants(cids: List<String>) {
        viewModel.fetchCharacters(cids, { characters ->
            onParticipantsLoaded(characters)
        }, {
            // A failed fetch still runs the loaded path with no participants, so the icon is set
            // up either way, and the create button is bound to the passed ids.
            onParticipantsLoaded(emptyList())
            footer.setButtonOnClickListener(GroupCreateListener(0, inputName, this, ArrayList(cids)))
        })
    }

    // The icon picker, opened from the character icon with that character offered first.
    fun openIconSettings(param: ChatGroupIconParam) = openIconSetting(param)

    fun dismissProgress() = dismissProgressDialog()

    /**
     * The new group's done button: a typed name goes back with the icon, and the screen that
     * opened this one closes as well; a blank name does nothing.
     */
    fun confirmNewGroup() {
        // Whitespace alone counts as blank, so "   " returns without closing or changing
        // finishPrevActivity.
        if (inputName.text.trim().isEmpty()) return
        finishPrevActivity = true
        closeScreen()
    }

    /**
     * Replaces whatever name is in the input, including the default set in onCreate.
     */
    override fun showTitle(title: String) {
        inputName.setText(title)
    }
}
