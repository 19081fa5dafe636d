/*
 * Shows a chat room's members in a vertical list and lets the user manage them. onCreate reads the
 * room id and optional icon settings from the intent, sets up the RecyclerView and adapter, and
 * starts the ChatMembersPresenter loading. Member ids arrive in onMembersFetched, which subscribes
 * to the view model's characterList and then asks it to load those characters. When the characters
 * arrive they are sorted, given to the adapter, and used to set the title icon and the member
 * count. Row taps, popup menus and kick confirmations go to small listener objects, and every exit
 * returns RESULT_OK.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import actions.MemberMenuListener
import app.ui.handlers.IntentResultForwardHandler
import app.ui.handlers.AddressBookBaseFragment
import app.quanefen.callbacks.ViewCallbacks
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto.AddressBookCharacterDto
import animation.ChatIconBinder
import app.presenter.ChatMembersPresenter
import app.blocklist.AddressBookViewModelBase
import app.blocklist.CharacterListViewModel
import app.menu.CharacterPopupMenu
import app.menu.ConfirmDialog
import app.ui.adapter.AddressBookAdapter
import app.common.data.SightRepository
import results.SettingsResultCallback
import app.listener.SearchListView
import app.dto2.GroupSettings
import store.CharacterSettingsStore
import unnamed.ActionClickListener
import util001.framework.init.SharedConstants
import java.util.Collections
import java.util.LinkedHashMap

class FirestoreChatMemberListActivity : AddressBookBaseFragment(), SearchListView, AddressBookAdapter.Listener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private lateinit var recyclerView : RecyclerView
    private lateinit var adapter: AddressBookAdapter
    /**
     * Set only from the "RID" extra. If the intent lacks it, reading rid when the presenter is
     * built throws UninitializedPropertyAccessException.
     */
    private lateinit var rid: String
    private val masterCid = ""
    /**
     * Stays null when the intent has no GroupSettings under "ICON". In that case the title image
     * is shown without an icon being bound.
     */
    private var iconInfo: GroupSettings? = null
    lateinit var memberLoader: ChatMembersPresenter
    private val sortOrder = listOf<String>()
    /**
     * Compared in onCharacterMenu so the user's own row gets no popup menu.
     */
    private lateinit var myCid: String

    private val viewModel : CharacterListViewModel by viewModels()

    override fun getPresenter(): AddressBookViewModelBase = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base onCreate has already started finishing, none of the views or the presenter
        // are set up, so nothing below runs.
        if (isFinishing) return

        intent.getStringExtra("RID")?.let { rid = it }
        (intent.getSerializableExtra("ICON") as? GroupSettings)?.let { iconInfo = it }
        setContentView(R.layout.activity_chat_group_partipant_list)

        myCid = (this.application as SightApplication).getMyCharacterId()

        recyclerView = findViewById(R.id.recycler_participant_list)
        recyclerView.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        adapter = AddressBookAdapter(this, this)
        recyclerView.adapter = adapter

        setTitleClickListener { finish() }

        val icon = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false)
                as QUANEFENAppIcon
        icon.setText(R.string.ICON_app_group_add)
        icon.setOnClickListener(ActionClickListener(this, 18))
        setActionView(icon)

        // Registers the activity-result launcher during onCreate. AndroidX requires
        // registerForActivityResult to run before the activity reaches STARTED.
        registerResultCallback(SettingsResultCallback(this, 10))

        memberLoader = ChatMembersPresenter(
                this,
                rid,
                masterCid,
                sortOrder,
                this
        )
        memberLoader.loadMembers()
    }

    override fun onMembersFetched(cids: List<String>) {
        // データ取得完了時コールバック
        val callback: (List<AddressBookCharacterDto>?) -> Unit = { characters ->
            val members = ArrayList(characters!!)
            Collections.sort(members, viewModel.sortComparator<AddressBookCharacterDto>(masterCid))
            // 並べる順番はmasterCidを使う
            adapter.setMasterCid(masterCid)
            val selected = viewModel.favoriteCids
            adapter.setAnimationFavorite(selected)

            // アダプターへセット
            adapter.setItems(members)

            // 設定されたアイコンを反映する
            val CHAT_MEMBERS = titleCircleImage
            iconInfo?.let {
                // Picks the title icon. A positive number such as 3 binds messenger icon 3.
                // Otherwise a non-empty cid binds that character's face. If both fail, nothing is
                // bound.
                val kind = it.no.toInt()
                when {
                    kind > DEFAULT_VALUE ->
                        ChatIconBinder.bindMessengerIcon(this, CHAT_MEMBERS!!, kind)
                    it.cid.isNotEmpty() -> {
                        val char = viewModel.findCharacter(it.cid)
                        ChatIconBinder.bindCharacterFace(this, CHAT_MEMBERS!!, char)
                    }
                    else -> {}
                }
            }
            CHAT_MEMBERS.visibility = View.VISIBLE

            setTitleText(ResourceHelper.ResourceLookup.resolveString(this,
                    "m044_title", listOf(members.size.toString()))
            )

            showContent()
        }
        // The observer is tied to this activity's lifecycle and is attached before loadCharacters.
        // The progress bar shown next is replaced by showContent when the list arrives.
        viewModel.characterList.observe(this, Observer(callback))

        showProgressBar()

        viewModel.loadCharacters(cids, null, null)
    }

    override fun onMemberSelected(character: AddressBookCharacterDto) {
        // A member whose name equals the localized unknown-name placeholder is ignored and is not
        // saved.
        if (character.characterName == ResourceHelper.ResourceLookup.resolveString(this, "format_name_unknown", null)) return

        CharacterSettingsStore.save(character)
    }

    override fun kick(characterDto: AddressBookCharacterDto) {
        // The confirm dialog's text comes from the menu entry for the member-removal confirmation.
        // Its "Title" placeholder gets the member's name, or the masked-character string if that
        // member is blocked or blacklisted.
        val available = SightRepository.findMenuEntry(SharedConstants.CHAT_MEMBER_REMOVE_CONFIRM)
        val replacements = LinkedHashMap<String, List<String>>()
        replacements["Title"] = listOf(if (characterDto.isBlockedOrBlackList()) ResourceHelper.ResourceLookup.resolveString(this, "common_mask_character", null) else characterDto.characterName)
        ConfirmDialog(this,available, replacements).apply {
            // Qualified with this@ because inside apply, this refers to the dialog.
            listener = MemberMenuListener(5, this@FirestoreChatMemberListActivity, characterDto)
        }
                .show()
    }

    override fun registerResultCallback(q: BaseDrawerActivity.IntentCallback) {
        // Stores the launcher in activityLauncher. Results are forwarded to q through
        // IntentResultForwardHandler.
        activityLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                IntentResultForwardHandler(q, 0)
        )
    }

    /**
     * Every exit, including the title click, returns RESULT_OK with this screen's name under SharedConstants.ACTIVITY_NAME
     * so the caller can tell where the result came from.
     */
    override fun finish() {
        val data = Intent()
        data.putExtra(SharedConstants.ACTIVITY_NAME, "FirestoreChatMemberListActivity")
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    override fun onCharacterMenu(menu: CharacterPopupMenu, character: AddressBookCharacterDto) {
        val cid = character.cid
        // 自分以外のメンバーにのみメニューを表示する
        if (cid != myCid) {
            menu.callbacks = ViewCallbacks(3, character, this)
            menu.show()
        }
    }

    /**
     * Reloads the member list through the presenter, the same call onCreate makes.
     */
    override fun refresh() = memberLoader.loadMembers()

    // A tap on a member row.
    override fun onCharacterClick(character: AddressBookCharacterDto) = onMemberSelected(character)

    /**
     * Reads the lateinit rid, so it throws if the intent carried no "RID".
     */
    val roomId: String
        get() = rid

    // The room's members as last read.
    val memberCids: List<String>
        get() = memberLoader.memberCids
}
