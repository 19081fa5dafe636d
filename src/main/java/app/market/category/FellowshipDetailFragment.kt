/*
 * Shows a fellowship as a detail page, a bulletin board list or a member list, chosen by an
 * integer mode. Factory.create sets the listener, mode, circle map and layout before the fragment
 * is attached. onCreateView inflates that layout. onStart then finds the views for the mode, gives
 * the listener to the list adapters and wires pull-to-refresh. The refresh layout stays hidden
 * until showContent swaps it in for the warning. bindTopic and bindCopyableText fill single views
 * from the circle map or from string lists.
 */
package app.market.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dto.AddressBookCharacterDto
import app.quanefen.listener.EventDispatcher
import app.key.CircleActivity
import app.ui.adapter.BbsAdapter
import app.ui.adapter.CopyOnLongClickListener
import app.ui.adapter.MemberAdapter
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.StringUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

class FellowshipDetailFragment : Fragment() {

    /**
     * Host-side operations. The same listener object is passed into BbsAdapter and MemberAdapter
     * in onStart, so the lists can call it directly.
     */
    interface Callback {
        fun onReload()
        fun onCircleSelected(circleId: String)
        fun setLoading(isLoading: Boolean)
        fun onLeaveRequested()
        fun onJoinRequested()
        fun findCircle(characterId: String): AddressBookCharacterDto?
        fun onMemberListOpened()
        fun onBackRequested()
        fun onBbsListOpened()

        // Pull-to-refresh in the detail (0), board (1) and member (2) layouts reloads that data
        fun onRefreshDefault() = onReload()
        fun onRefreshAlternate() = onBbsListOpened()
        fun onRefreshExtra() = onMemberListOpened()
    }

    /**
     * May be null; the fragment and adapters then get no host calls.
     */
    var listener: Callback? = null

    /** The listener under the name the click handlers use. */
    val callback: Callback? get() = listener

    var warning: Warning? = null
    var progressBar: LoadingIcon? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    /**
     * Only 0, 1 and 2 get set-up in onStart. Any other value keeps the detail layout but leaves
     * views, recyclerView and both adapters null.
     */
    var mode: Int = DEFAULT_KIND
    /**
     * Built only in mode 0; stays null for the list modes.
     */
    var views: ViewHolder? = null
    var bbsAdapter: BbsAdapter? = null
    var memberAdapter: MemberAdapter? = null
    /**
     * Becomes true only when onStart reaches its end with a view. Nothing here sets it back to
     * false.
     */
    var loaded: Boolean = false

    /**
     * Read by onCreateView, so it must be set before the fragment is attached, as Factory does.
     */
    var layoutId: Int = R.layout.fragment_fellowship_detail
        get() = field
    /**
     * Keyed by circle id. The entry under 0 is the fallback that bindTopic shows for unknown ids.
     */
    var circles: Map<Int, CircleActivity> = mapOf()
        get() = field
        set(value) {
            field = value
        }

    /**
     * Stores its values in plain properties rather than the fragment's arguments Bundle, so a
     * fragment re-created by the framework starts with the defaults.
     */
    object Factory {
        fun create(
            listener: Callback?,
            mode: Int,
            circles: Map<Int, CircleActivity>
        ): FellowshipDetailFragment {
            val inst = FellowshipDetailFragment()

            inst.listener = listener
            inst.mode = mode
            inst.circles = circles

            // Mode 0 and any unlisted mode keep the default detail layout.
            when (mode) {
                1 -> {
                    inst.layoutId = R.layout.fragment_fellowship_bbs
                }

                2 -> {
                    inst.layoutId = R.layout.fragment_fellowship_member
                }
            }

            return inst
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(this.layoutId, container, false)
        return view
    }

    override fun onStart() {
        super.onStart()

        // Returns before any lookups, so every field set below stays null.
        if (view == null) {
            return
        }

        // Looked up in every mode. Mode 0 hides it at once, while the list modes leave it as the
        // layout sets it until something hides it, such as FellowshipLayoutListener.
        this.progressBar = requireView().findViewById(R.id.progress_bar)

        // Mode 0 shows the detail layout, 1 the bulletin board list, 2 the member list
        when (this.mode) {
            0 -> {
                this.views = ViewHolder(requireView())
                progressBar?.visibility = View.GONE
            }

            1 -> {
                recyclerView = requireView().findViewById(R.id.fragment_recycler_fellowship_bbs)
                recyclerView?.layoutManager = LinearLayoutManager(context)
                this.bbsAdapter = BbsAdapter(this.context,listener)
                recyclerView?.adapter = bbsAdapter
            }

            2 -> {
                recyclerView = requireView().findViewById(R.id.fragment_recycler_fellowship_member)
                recyclerView?.layoutManager = LinearLayoutManager(context)
                this.memberAdapter = MemberAdapter(this.context, this.listener)
                recyclerView?.adapter = this.memberAdapter
            }
        }

        // The cast requires each of the three layouts to contain R.id.refresh as a
        // SwipeRefreshLayout; otherwise onStart throws here.
        this.refreshLayout =
            requireView().findViewById<View>(R.id.refresh) as SwipeRefreshLayout
        this.refreshLayout!!.setOnRefreshListener(this.refreshListener)
        // Kept hidden until showContent is called.
        this.refreshLayout!!.visibility = View.GONE

        this.warning = requireView().findViewById(R.id.warning)

        this.loaded = true
    }

    /**
     * Does nothing before onStart has found the views, since both fields are still null.
     */
    fun showContent() {
        this.refreshLayout?.visibility = View.VISIBLE
        this.warning?.visibility = View.GONE
    }

    /**
     * Created once per fragment instance and reused each time onStart registers it on the refresh
     * layout.
     */
    val refreshListener = EventDispatcher(this, 22)

    /**
     * An id without an entry uses the entry under 0, shown as a name only in the SharedConstants.COMMON_TXT_DISABLE_COLOR colour with
     * an empty icon text. If there is no entry under 0 either, the views keep their old text.
     */
    fun bindTopic(view: TextView, nameView: TextView, circleId: Int) {
        // Unknown circle ids fall back to the entry stored under 0
        var id: Int = 0
        if (this.circles.containsKey(circleId)) {
            id = circleId
        }

        // Example: with circles {0: A, 5: B}, circleId 7 resolves to entry 0 and shows only A's
        // name, greyed. circleId 5 shows B's icon text and name in the base colour.
        val circle = this.circles[id]
        if (circle == null) {
            return
        }

        val name = circle.name
        // A real circle stored under id 0 is also drawn the fallback way, without an icon.
        if (id == 0) {
            view.text = ""
            nameView.text = name
            nameView.setTextColor(ResourceHelper.getColorValue(this.context, SharedConstants.COMMON_TXT_DISABLE_COLOR))
            return
        }

        // The icon text comes from a string resource looked up by name, "ICON_" followed by the
        // circle's icon value. It is resolved with a null default.
        val kind = "ICON_" + circle.icon
        val key = ResourceHelper.ResourceLookup.resolveString(this.context, kind, null)
        view.text = key
        nameView.text = name
        nameView.setTextColor(ResourceHelper.getColorValue(this.context, SharedConstants.COMMON_TXT_BASE_COLOR))
    }

    /**
     * An index at or past the end shows empty text. For example, a list of size 3 with index 3
     * gives "". The copy handler is still attached in that case.
     */
    fun bindCopyableText(view: TextView, list: List<String>, index: Int) {
        var text = ""
        if (list.size > index) {
            text = StringUtil.normalizeNewlines(list[index])
        }

        view.text = text
        // The long-press copy uses the same normalised text that is displayed.
        view.setOnLongClickListener(CopyOnLongClickListener(4, this, text))
    }

    /**
     * Looks up every view of the detail layout once. Each property has a non-null type, so an id
     * missing from the layout throws when the holder is built.
     */
    class ViewHolder(parent: View) {

        val layoutTopic: LinearLayout = parent.findViewById(R.id.layout_topic)
        val txtTopic: TextView = parent.findViewById(R.id.txt_fellowship_topic)
        val iconQuestion: TextView = parent.findViewById(R.id.icon_question)
        val txtQuestion: TextView = parent.findViewById(R.id.txt_question)
        val linearQuestionLimit: LinearLayout = parent.findViewById(R.id.linear_question_limit)
        val txtQuestionLimit: TextView = parent.findViewById(R.id.txt_question_limit)
        val layoutQuestion: RelativeLayout = parent.findViewById(R.id.layout_question)
        val txtQuestionBody: TextView = parent.findViewById(R.id.txt_question_body)
        val buttonConfirmed: Button = parent.findViewById(R.id.button_question_confirmed)
        val buttonSpace: View = parent.findViewById(R.id.button_question_space)
        val buttonAnswer: Button = parent.findViewById(R.id.button_question_answer)
        val txtMemo1: TextView = parent.findViewById(R.id.txt_memo1)
        val txtMemo2: TextView = parent.findViewById(R.id.txt_memo2)
        val txtMemo3: TextView = parent.findViewById(R.id.txt_memo3)
        val txtMemo4: TextView = parent.findViewById(R.id.txt_memo4)
        val txtMemo5: TextView = parent.findViewById(R.id.txt_memo5)
        val iconMainActivity: TextView = parent.findViewById(R.id.icon_main_activity)
        val txtMainActivity: TextView = parent.findViewById(R.id.txt_main_activity)
        val iconSubActivity1: TextView = parent.findViewById(R.id.icon_sub_activity1)
        val txtSubActivity1: TextView = parent.findViewById(R.id.txt_sub_activity1)
        val iconSubActivity2: TextView = parent.findViewById(R.id.icon_sub_activity2)
        val txtSubActivity2: TextView = parent.findViewById(R.id.txt_sub_activity2)
        val layoutLeader: RelativeLayout = parent.findViewById(R.id.layout_leader)
        val txtCharacterName: TextView = parent.findViewById(R.id.txt_character_name)
        val txtWorldName: TextView = parent.findViewById(R.id.txt_world_name)
    }

    companion object {
        /**
         * Mode 0 is the detail layout.
         */
        const val DEFAULT_KIND = 0
    }
}
