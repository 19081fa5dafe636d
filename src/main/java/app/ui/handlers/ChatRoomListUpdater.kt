/*
 * Receives chat rooms through Callback2, keeps those with a non-empty rid, and updates the chat
 * room fragment of the activity. When no room remains and the view model's hiddenCount is zero or
 * less, the list is hidden and the "Chat_List_Blank" banner is sized to fill the screen in its
 * place. Otherwise the list is shown and the warning is hidden. In both cases the filtered rooms
 * go to the adapter, and a bar reports hiddenCount when it is positive. All view work goes through
 * activity.chatRoomFragment and is skipped while that is null.
 */
package app.ui.handlers

import android.view.View
import android.widget.TextView
import androidx.activity.ListCommittedDispatcher
import app.callback.Callback2
import app.common.data.SightRepository
import app.data.FirestoreChatRoomData
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.ChatRoomListActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

class ChatRoomListUpdater(
    private val activity: ChatRoomListActivity
) : Callback2 {
    override fun invoke(p1: Any?) {
        // The payload must be a List, or this cast throws ClassCastException before any view
        // changes.
        val chatRooms = p1 as List<FirestoreChatRoomData>

        // only rooms with an id are listed
        var activeRooms = chatRooms.filter { it.room.rid.isNotEmpty() }

        val listActivity = activity
        // The empty state also needs nothing hidden: with hiddenCount 2 and no active rooms, the
        // else branch runs, so the list stays visible and no banner appears.
        if (activeRooms.isEmpty() && listActivity.viewModel.hiddenCount <= 0) {
            var fragment = listActivity.chatRoomFragment
            if (fragment != null) {
                fragment.chatRoomList?.visibility = View.GONE

                var bannerParam = HashMap<String, List<String>>()
                // The banner's button action gets the localized LANG_lodestone string as its only
                // value.
                val list = listOf(fragment!!.getString(R.string.LANG_lodestone))
                bannerParam.put(SharedConstants.BUTTON_ACTION, list)
                if (fragment!!.warning != null) {
                    fragment!!.noticeView?.visibility = View.GONE

                    // If no banner has this key, the notice view still hides but the warning keeps
                    // its previous content and visibility.
                    val banner = SightRepository.findBanner("Chat_List_Blank")
                    banner?.let {
                        fragment!!.warning!!.showWarning(it, bannerParam, null)
                        fragment!!.warning!!.visibility = View.VISIBLE
                    }
                }

                // the warning fills the space left below the header, sub header and footer
                fragment!!.warning?.let {
                    val h0 = fragment!!.containerView?.height ?: 0
                    val h1 = fragment!!.headerView?.height ?: 0
                    val h2 = fragment!!.subHeaderView?.height ?: 0
                    val h3 = fragment!!.footerView?.height ?: 0
                    // Example: container 1000, header 120, sub header 40 and footer 80 give 250
                    // with the extra 10, so the warning gets height 750. A missing view counts as
                    // 0.
                    val h4 = (h1+h2+h3+10)

                    val v0 = (h0-h4)
                    it.layoutParams.height = v0
                }
            }
        } else {
            var fragment = listActivity.chatRoomFragment
            if (fragment != null) {
                fragment.chatRoomList?.visibility = View.VISIBLE
                fragment.warning?.visibility = View.GONE
            }
        }

        var fragment = listActivity.chatRoomFragment
        if (fragment != null) {
            val t = listActivity.viewModel.hiddenCount
            val isHideChatRoom = listActivity!!.isHideChatRoom
            // submitList runs on every call, even while the empty state shows, so the adapter
            // always holds the filtered rooms.
            fragment.adapter?.submitList(activeRooms, ListCommittedDispatcher(fragment, 15))
            if(isHideChatRoom){
                // When isHideChatRoom is true, every row is also rebound, beyond what the list
                // diff alone would update.
                fragment.adapter?.notifyDataSetChanged()
            }

            // A fragment with no context hides the bar, because requireContext below would throw.
            if (t <= 0 || fragment.context == null) {
                fragment.hiddenCountBar?.visibility = View.GONE
            } else {
                val root2 = fragment.hiddenCountView
                val countText = root2?.findViewById<TextView>(R.id.txt_count)
                // The count goes in as a string argument to label_chatroom_hide_count, so
                // hiddenCount 3 fills in "3".
                countText?.text = ResourceHelper.ResourceLookup.resolveString(fragment.requireContext(), "label_chatroom_hide_count", listOf(t.toString()))
                fragment.hiddenCountBar?.visibility = View.VISIBLE
            }
        }
    }
}
