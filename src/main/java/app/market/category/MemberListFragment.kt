/*
 * Shows a schedule's members in an expandable list with every group expanded, and keeps a loading
 * icon up until the list next lays out after a refresh. The detail screen sets the schedule, the
 * groups and the listeners, and the groups are flattened into the member list. onStart finds the
 * views, builds the adapter from the listeners set so far and refreshes. onResume refreshes once
 * more, but only on its first call, which the loaded flag tracks. refreshList does nothing unless
 * the fragment is attached to an activity that is not finishing.
 */
package app.market.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import app.dto2.ScheduleModel
import app.menu.LinkTouchHandler
import app.ui.adapter.MemberListHolder
import app.ui.adapter.MemberListView
import app.ui.adapter.RepetitionScheduleAdapter
import app.ui.handlers.GroupClickListener
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MemberListFragment : Fragment() {
    var progressBar: LoadingIcon? = null
    var memberList: ExpandableListView? = null

    var adapter: MemberListView? = null

    var adapterListener : MemberListView.Listener? = null
    var memberListener: LinkTouchHandler.LinkClickListener? = null
    var fillListener : ScheduleModel.Schedule? = null
    var members : List<MemberListHolder.Member>? = null

    var loaded = false

    /** The schedule whose members are listed, under the name the detail screen sets. */
    var schedule: ScheduleModel.Schedule?
        get() = fillListener
        set(value) {
            fillListener = value
        }

    /**
     * Another name for refreshList.
     */
    fun refreshMembers() = refreshList()

    /** The members grouped by role, as the detail screen hands them over; listed as members. */
    var groups: List<MemberListHolder.MemberListGroup>? = null
        set(value) {
            field = value
            // Flattens the groups in order into one member list, so groups of 2 and 3 items give 5
            // members; setting null clears the members.
            members = value?.flatMap { group -> group.items.map { it.member } }
        }

    /** The repeat list's listener the detail screen hands to both tabs. */
    var repeatListener: RepetitionScheduleAdapter.Listener? = null

    fun refreshList() {
        // Checks for an activity first, because requireActivity on the next line throws without
        // one.
        if (activity == null) return
        if (requireActivity().isFinishing) return
        if (isRemoving || isDetached || !isAdded) return

        // レイアウト完了後にローディング表示を消す
        memberList?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                progressBar?.visibility = View.GONE
                // Removes itself so only the first layout after this refresh hides the icon; each
                // refresh adds a fresh listener.
                memberList?.removeOnLayoutChangeListener(this)
            }
        })

        val schedule = fillListener
        val memberItem = members
        // The schedule always goes to the adapter, but members are only replaced and redrawn when
        // they are non-null.
        adapter?.schedule = schedule
        memberItem?.let {
            adapter?.members = memberItem
            adapter?.notifyDataSetChanged()
        }

        // With no adapter the count is zero and no group is expanded.
        val axis = adapter?.groupCount ?: 0
        for (i in 0 until axis) {
            memberList?.expandGroup(i)
        }
        memberList?.setOnGroupClickListener(GroupClickListener(1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_schedule_detail_members, container, false)
    }

    override fun onResume() {
        super.onResume()
        // onStart has already refreshed by this point, so this extra refresh runs only on the
        // first resume.
        if (loaded) return

        loaded = true
        refreshList()
    }

    override fun onStart() {
        super.onStart()
        progressBar = requireView().findViewById(R.id.progress_bar)
        progressBar?.visibility = View.VISIBLE
        memberList = requireView().findViewById(R.id.expandable_member_list)
        // The adapter is rebuilt on every start from the listeners set at that moment;
        // memberListener must already be set, because the !! throws otherwise.
        adapter = MemberListView(requireContext(), adapterListener, memberListener!!)
        memberList?.setAdapter(adapter)

        refreshList()
    }
}
