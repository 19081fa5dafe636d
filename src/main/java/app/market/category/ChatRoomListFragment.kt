/*
 * Shows the chat room list screen: a collapsible FC section holding one hand-built row, a
 * collapsible default section whose rooms a RecyclerView renders through the adapter, and a bar
 * that asks the shared view model to show hidden rooms. The adapter is built in onCreate from
 * adapterListener, and views are looked up and wired in onStart, which then calls
 * onLoadedCallback. Outside code fills the screen through showFcChatRooms, hideLoading and the
 * view getters, and hears of taps through callback. Each section reads its open state from a
 * stored boolean, and a tap on its header toggles it.
 */
package app.market.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.blocklist.ChatRoomListViewModel
import app.data.FirestoreChatRoomData
import app.data.FcData
import app.dto2.AppSettings
import app.menu.ChatRoomMenu
import app.ui.adapter.ChatRoomAdapter
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.SettingUtil
import com.google.android.material.imageview.ShapeableImageView
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Display a list of chat rooms.
 */
class ChatRoomListFragment : Fragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance.
     */
    private val viewModel: ChatRoomListViewModel by activityViewModels()

    /**
     * Host hooks for room events; the FC row's tap reports its room id through onRoomClicked.
     */
    interface Callback {
        fun onRoomClicked(roomId: String)
        fun onRoomDetailsRequested(roomId: String, dcName: String, characterName: String)
        fun onVisibilityChanged(visible: Boolean)
        fun onRefresh()
    }

    /**
     * Read at tap time, so it can be set or replaced after the FC row is bound.
     */
    var callback: Callback? = null

    /**
     * Its value is handed to the adapter in onCreate; assigning it later does not change the
     * reference an existing adapter holds.
     */
    var adapterListener: ChatRoomAdapter.ChatRoomAdapterListener? = null

    /**
     * Stays null if onCreate had no context; showChatRoomMenu then returns early.
     */
    private var chatRoomAdapter: ChatRoomAdapter? = null

    // Layout
    private var chatRoomRecyclerView: RecyclerView? = null
    private var chatScrollView: NestedScrollView? = null
    private var warningView: Warning? = null
    private var loadingIcon: LoadingIcon? = null
    private var sortOption: AppSettings.AccountInfo? = null
    /**
     * Null until onStart; showFcChatRooms does nothing while it is null.
     */
    var fcChatListLayout: LinearLayout? = null
    /**
     * A single row reused by every showFcChatRooms call, which rebinds the cached text views
     * inside it.
     */
    private var fcRowView: View? = null
    private var warningRowView: View? = null
    private var hiddenRowView: View? = null

    private var crestBaseView: ShapeableImageView? = null
    private var crestFrameView: ShapeableImageView? = null
    private var crestSymbolView: ShapeableImageView? = null

    /**
     * These point into fcRowView and are refilled by showFcChatRooms.
     */
    private var chatRoomNameText: TextView? = null
    private var lastChatText: TextView? = null
    private var lastChatTimeText: TextView? = null
    private var unreadCountText: TextView? = null
    private var nextActionIcon: QUANEFENAppIcon? = null

    /** onStart の最後に呼ばれるコールバック */
    var onLoadedCallback: (() -> Unit)? = null

    /**
     * Exposed to the list updater as headerView, subHeaderView and footerView.
     */
    private var fcSectionLayout: LinearLayout? = null
    private var chatSectionLayout: LinearLayout? = null
    private var hiddenRoomsLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a context no adapter is made, and the RecyclerView is later given a null
        // adapter.
        val context = context ?: return

        chatRoomAdapter = ChatRoomAdapter(context, adapterListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the Fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_chat_room_list, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Without a context nothing is looked up and onLoadedCallback is not invoked.
        val context = context ?: return
        val rootView = view

        // View Cache
        loadingIcon = rootView?.findViewById<LoadingIcon>(R.id.progress_bar)
        chatRoomRecyclerView = rootView?.findViewById<RecyclerView>(R.id.fragment_recycler_chat_room_list)?.also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = chatRoomAdapter
            it.isFocusable = false
        }
        chatScrollView = rootView?.findViewById<NestedScrollView>(R.id.layout_chat_scroll)
        val refreshLayout = rootView?.findViewById<RelativeLayout>(R.id.refresh)
        warningView = rootView?.findViewById<Warning>(R.id.warning)
        val alertView = rootView?.findViewById<NetworkStatusAlert>(R.id.alert_network_status)
        fcSectionLayout = rootView?.findViewById<LinearLayout>(R.id.layout_fc_chat_section)
        chatSectionLayout = rootView?.findViewById<LinearLayout>(R.id.layout_chat_section)
        hiddenRoomsLayout = rootView?.findViewById<LinearLayout>(R.id.layout_hidden_rooms)
        fcChatListLayout = rootView?.findViewById<LinearLayout>(R.id.layout_fc_chat_list)

        // FC
        fcRowView = LayoutInflater.from(context).inflate(R.layout.row_chat_room_list_fc, null)

        // Warning
        warningRowView = LayoutInflater.from(context).inflate(R.layout.row_warning, null)
        // set layout message
        (warningRowView?.findViewById<View>(R.id.txt_warning) as QUANEFENTextView).setText(R.string.blank_message_fc_empty)

        // Crest
        crestBaseView = fcRowView?.findViewById(R.id.img_fc_crest_base)
        crestFrameView = fcRowView?.findViewById(R.id.img_fc_crest_frame)
        crestSymbolView = fcRowView?.findViewById(R.id.img_fc_crest_symbol)

        // Info
        chatRoomNameText = fcRowView?.findViewById(R.id.txt_chat_room_name)
        lastChatText = fcRowView?.findViewById(R.id.txt_last_chat)
        lastChatTimeText = fcRowView?.findViewById(R.id.txt_last_chat_time)
        unreadCountText = fcRowView?.findViewById(R.id.txt_unread_messages_count)
        nextActionIcon = fcRowView?.findViewById(R.id.icon_action_next)

        // セクション開閉
        (fcSectionLayout?.findViewById<View>(R.id.txt_section_name) as? QUANEFENTextView)?.setText(R.string.c011_header_fc)
        // The icon's glyph text is the section state: slideup means open. A tap on an open header
        // passes isClose true, which sets slidedown and hides the list; the next tap sees
        // slidedown, passes false and shows the list again.
        fcSectionLayout?.findViewById<TextView>(R.id.icon_slide)?.also { imageView ->
            fcSectionLayout?.setOnClickListener {
                updateSection(
                    imageView.text == getString(R.string.ICON_app_action_slideup),
                    imageView,
                    fcChatListLayout
                )
            }

            // A missing setting reads as true (open), so isClose is false.
            val isClose = SettingUtil.getBoolean2(
                "is_open_section_fc", true
            ).not() // FCはデフォルトでopen
            updateSection(isClose, imageView, fcChatListLayout)
        }
        // デフォルトのセクション
        (chatSectionLayout?.findViewById<View>(R.id.txt_section_name) as? QUANEFENTextView)?.setText(R.string.c011_header_default)
        val chatSlideIcon = chatSectionLayout?.findViewById<TextView>(R.id.icon_slide)
        // Looked up from the root view, unlike the FC list, which is cached in a field.
        val chatRoomDefaultLayout = rootView?.findViewById<LinearLayout>(R.id.layout_chat_list)
        chatSlideIcon?.also { icon ->
            chatSectionLayout?.setOnClickListener {
                updateSection(
                    icon.text == getString(R.string.ICON_app_action_slideup),
                    icon,
                    chatRoomDefaultLayout
                )
            }

            val isClose = SettingUtil.getBoolean2(
                "is_open_section_chat", true
            ).not() // デフォルトでopen
            updateSection(isClose, icon, chatRoomDefaultLayout)
        }

        // 非表示の部屋を表示
        if (hiddenRoomsLayout?.childCount == 0) {
            hiddenRowView = LayoutInflater.from(context).inflate(R.layout.row_chat_room_list_hide, null)
            hiddenRowView?.let { rowView ->
                val button = rowView.findViewById<RoundedCornersLinearLayout>(R.id.button_temp_visible) ?: return@let

                // 非表示の部屋表示
                button.setOnClickListener {
                    viewModel.onHideRoomsVisible()
                }

                // Non-null here because the childCount check only passes for a found layout.
                hiddenRoomsLayout!!.addView(rowView)
            }
        }

        onLoadedCallback?.invoke()
    }

    /**
     * The character comes from the adapter's listener by the room's characterId; a null listener
     * gives a null result, which is still passed to the menu.
     */
    fun showChatRoomMenu(item: FirestoreChatRoomData, chatRoomMenu: ChatRoomMenu) {
        val adapter = chatRoomAdapter ?: return
        val result = adapter.listener?.findCharacter(item.room.characterId)
        chatRoomMenu.updateItems(item, result)
    }

    // The list's views and adapter under the names the list updater uses: the list, the blank
    // list banner, the network notice, the sections around the list, the hidden rooms' bar.
    val chatRoomList: RecyclerView?
        get() = chatRoomRecyclerView

    val warning: Warning?
        get() = warningView

    val adapter: ChatRoomAdapter?
        get() = chatRoomAdapter

    /**
     * Looked up on each read instead of cached, so it is null whenever the fragment has no view.
     */
    val noticeView: View?
        get() = view?.findViewById<NetworkStatusAlert>(R.id.alert_network_status)

    val containerView: View?
        get() = view

    val headerView: View?
        get() = fcSectionLayout

    val subHeaderView: View?
        get() = chatSectionLayout

    val footerView: View?
        get() = hiddenRoomsLayout

    /**
     * The same layout that footerView returns.
     */
    val hiddenCountBar: View?
        get() = hiddenRoomsLayout

    /** The FC section: the row of the FC's room (a tap opens it), or the notice that there is none. */
    fun showFcChatRooms(rooms: List<FcData>) {
        val layout = fcChatListLayout ?: return
        // Clearing first is needed because a view can have only one parent; re-adding fcRowView or
        // warningRowView while attached would throw.
        layout.removeAllViews()
        // Only the first entry is used. An empty list, or a first entry with no room data, shows
        // the warning row instead.
        val room = rooms.firstOrNull()?.fcChatRoomListData ?: return layout.addView(warningRowView)
        chatRoomNameText?.text = room.room.groupName
        lastChatText?.text = room.lastMessage?.text.orEmpty()
        // A missing local value counts as 0, which hides the badge; 3 unread shows "3".
        val unread = room.localValue?.unreadCount ?: 0
        unreadCountText?.text = unread.toString()
        unreadCountText?.visibility = if (unread > 0) View.VISIBLE else View.GONE
        // Rebound on each call so a tap reports the room from the latest call.
        fcRowView?.setOnClickListener { callback?.onRoomClicked(room.room.rid) }
        layout.addView(fcRowView)
    }

    // Hides the loading icon once the adapter has committed a room list.
    fun hideLoading() {
        // GONE also frees the icon's space in the layout.
        loadingIcon?.visibility = View.GONE
    }

    /**
     * Null until an onStart finds the footer empty and inflates the bar.
     */
    val hiddenCountView: View?
        get() = hiddenRowView

    companion object {
        /** セクションの開閉アイコンとリストの表示を切り替える */
        @JvmStatic
        fun updateSection(isClose: Boolean, icon: TextView, listLayout: LinearLayout?) {
            // The glyph set here is what the header taps compare against to learn the current
            // state.
            icon.setText(if (isClose) R.string.ICON_app_action_slidedown else R.string.ICON_app_action_slideup)
            listLayout?.visibility = if (isClose) View.GONE else View.VISIBLE
        }

        /** The same for a header whose icon may be missing; then only the list changes. */
        @JvmStatic
        fun updateSectionToggle(isClose: Boolean, icon: TextView?, listLayout: LinearLayout?) {
            // With no icon, only the list's visibility changes.
            if (icon == null) {
                listLayout?.visibility = if (isClose) View.GONE else View.VISIBLE
                return
            }
            updateSection(isClose, icon, listLayout)
        }
    }

}
