/*
 * Displays one fellowship recruitment as a page. The host sets recruitment, pageIndex, pageCount,
 * callback and activities, and onStart then builds a ViewHolder over the inflated layout and fills
 * every widget from those fields. Activity ids from the recruitment are looked up in the
 * activities map to get icons, gradient colors and names, with key 0 as the fallback entry. Join
 * state comes from callback.isJoined and is applied through setJoined, which can also be called
 * again later to refresh the button. Click and long-click listeners receive this fragment and an
 * integer.
 */
package app.market.category

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dto2.Recruitment
import app.key.CircleActivity
import app.chat.ui.MessageLongPressListener
import app.ui.adapter.LeaderLongClickListener
import app.ui.handlers.ButtonClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.StringUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

class FellowshipRecruitFragment : Fragment() {

    /**
     * When this is null, onStart builds the ViewHolder and then returns without binding anything,
     * so the layout keeps its default contents.
     */
    var recruitment: Recruitment? = null
    /**
     * Read only in onStart, together with pageCount, so changing either after onStart has no
     * visible effect until the next onStart.
     */
    var pageIndex = 0
    var pageCount = 0
    /**
     * Must be set before onStart reaches the join check, because it is dereferenced with !! there
     * and a null would throw.
     */
    var callback: RecruitCallback? = null
    /**
     * Null until onStart has run with a view, and replaced on every onStart. setJoined uses safe
     * calls, so calling it earlier changes nothing.
     */
    var views: ViewHolder? = null
    /**
     * Keyed by activity id. Key 0 is the fallback both for the icon ring in onStart and for each
     * slot in bindActivity.
     */
    var activities: Map<Int, CircleActivity> = mapOf()

    companion object {
        const val INITIAL_PAGE = 0
    }

    /**
     * Every property is resolved when the holder is constructed, so construction fails if the
     * layout lacks one of these ids or the view has a different type.
     */
    class ViewHolder(view: View) {
        val fellowshipIcon: QUANEFENAppIcon = view.findViewById(R.id.txt_fellowship_icon)
        val iconRing: ImageView = view.findViewById(R.id.bg_fellowship_icon_ring)
        val fellowshipName: TextView = view.findViewById(R.id.txt_fellowship_name)
        val recruitMemberCount: QUANEFENTextView = view.findViewById(R.id.txt_recruit_member_count)
        val memberCount: QUANEFENTextView = view.findViewById(R.id.txt_member_count)
        val recruitmentInfo: QUANEFENTextView = view.findViewById(R.id.txt_recruitment_info)
        val mainActivityIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_main_activity)
        val mainActivityText: TextView = view.findViewById(R.id.txt_main_activity)
        val subActivity1Icon: QUANEFENAppIcon = view.findViewById(R.id.icon_sub_activity1)
        val subActivity1Text: TextView = view.findViewById(R.id.txt_sub_activity1)
        val subActivity2Icon: QUANEFENAppIcon = view.findViewById(R.id.icon_sub_activity2)
        val subActivity2Text: TextView = view.findViewById(R.id.txt_sub_activity2)
        val recruiterLayout: RelativeLayout = view.findViewById(R.id.layout_recruiter)
        val recruiterName: TextView = view.findViewById(R.id.txt_recruiter_character_name)
        val recruiterWorld: TextView = view.findViewById(R.id.txt_recruiter_world_name)
        val leaderLayout: RelativeLayout = view.findViewById(R.id.layout_leader)
        val leaderName: TextView = view.findViewById(R.id.txt_leader_character_name)
        val leaderWorld: TextView = view.findViewById(R.id.txt_leader_world_name)
        val recruitmentLimit: TextView = view.findViewById(R.id.txt_recruitment_limit)
        val langJapaneseIcon: QUANEFENTextView = view.findViewById(R.id.icon_lang_j)
        val langEnglishIcon: QUANEFENTextView = view.findViewById(R.id.icon_lang_e)
        val langGermanIcon: QUANEFENTextView = view.findViewById(R.id.icon_lang_d)
        val langFrenchIcon: QUANEFENTextView = view.findViewById(R.id.icon_lang_f)
        val pagingText: TextView = view.findViewById(R.id.txt_paging)
        val recruitButton: LinearLayout = view.findViewById(R.id.btn_recruit)
        val recruitText: TextView = view.findViewById(R.id.txt_recruit)
        val previousIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_previous)
        val nextIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_next)
    }

    /**
     * Joined sets both isEnabled and isClickable to false so the button ignores taps, and not
     * joined restores both. The two labels come from separate string resource keys.
     */
    fun setJoined(joined: Boolean) {
        if (!joined) {
            views?.recruitText?.text = ResourceHelper.ResourceLookup.resolveString(context, "c153_button_join", null)
            views?.recruitButton?.isEnabled = true
            views?.recruitButton?.isClickable = true
        } else {
            views?.recruitText?.text = ResourceHelper.ResourceLookup.resolveString(context, "c153_button_joined", null)
            views?.recruitButton?.isEnabled = false
            views?.recruitButton?.isClickable = false
        }
    }

    /**
     * Views stay untouched when neither activityId nor 0 is in the map. Entry 0 gets no icon and
     * the SharedConstants.COMMON_TXT_DISABLE_COLOR color instead of SharedConstants.COMMON_TXT_BASE_COLOR.
     */
    fun bindActivity(iconView: TextView, nameView: TextView, activityId: Int) {
        // Unknown activity ids fall back to the entry for 0, which is shown without an icon.
        val id = if (activities.containsKey(activityId)) {
            activityId
        } else {
            0
        }
        val activity = activities[id] ?: return
        val name = activity.name
        if (id != 0) {
            iconView.text = ResourceHelper.ResourceLookup.resolveString(context, "ICON_" + activity.icon, null)
            nameView.text = name
            nameView.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, SharedConstants.COMMON_TXT_BASE_COLOR))
        } else {
            iconView.text = ""
            nameView.text = name
            nameView.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, SharedConstants.COMMON_TXT_DISABLE_COLOR))
        }
    }

    /**
     * The active and inactive colors are two named color resources. onStart passes true when the
     * recruitment's language list contains the matching code.
     */
    fun setLanguageColor(view: QUANEFENTextView, active: Boolean) {
        if (active) {
            view.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "FellowRecruitLanguageIconColor"))
        } else {
            view.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "FellowRecruitLanguageIconOFFColor"))
        }
    }

    /**
     * The view is not attached to the container (attachToRoot is false), because the fragment
     * manager adds it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_fellowship_recruiting, container, false)

    /**
     * Binding happens here rather than in onCreateView, so every time the fragment starts again
     * the ViewHolder is rebuilt and all views are rebound from the current fields.
     */
    override fun onStart() {
        super.onStart()
        // getView is null when onCreateView produced no view; this check runs first because
        // requireView would throw in that case.
        if (view == null) return

        val view = requireView()
        views = ViewHolder(view)

        val recruitment = recruitment ?: return
        // If the main activity id is missing from the map, entry 0 is used. If neither exists, the
        // fellowship icon and ring keep their layout defaults.
        val activity = activities[recruitment.mainActivity] ?: activities[0]

        if (activity != null) {
            val icon = ResourceHelper.ResourceLookup.getIconText(context, activity.icon)
            views!!.fellowshipIcon.text = icon

            // The cast assumes the ring's background is a GradientDrawable. mutate keeps the color
            // change from reaching other views that share the same drawable state, and the
            // gradient runs from color1 at top-left to color2 at bottom-right.
            val background = views!!.iconRing.background as GradientDrawable
            background.mutate()
            background.orientation = GradientDrawable.Orientation.TL_BR
            background.colors = intArrayOf(
                    ResourceHelper.ResourceLookup.getColorValue(context, activity.color1),
                    ResourceHelper.ResourceLookup.getColorValue(context, activity.color2))
            views!!.iconRing.background = background
        }

        views!!.fellowshipName.text = recruitment.name

        // Open slots: with maxMemberCount 30 and memberCount 24, the string gets "6", while the
        // member count label shows "24".
        val remaining = recruitment.maxMemberCount - recruitment.memberCount
        views!!.recruitMemberCount.text = ResourceHelper.ResourceLookup.resolveString(context, "c153_recruit_member_count", listOf(remaining.toString()))
        views!!.memberCount.text = recruitment.memberCount.toString()

        views!!.recruitmentInfo.text = StringUtil.formatText(recruitment.recruitmentInfo)

        // Each slot goes through bindActivity, so an unknown id shows entry 0's name in the
        // disabled color with an empty icon, and a missing entry 0 leaves that slot unchanged.
        bindActivity(views!!.mainActivityIcon, views!!.mainActivityText, recruitment.mainActivity)
        bindActivity(views!!.subActivity1Icon, views!!.subActivity1Text, recruitment.subActivity1)
        bindActivity(views!!.subActivity2Icon, views!!.subActivity2Text, recruitment.subActivity2)

        views!!.recruiterName.text = recruitment.recruiterName
        // The recruiter and leader rows each get a click and a long-click listener. Every listener
        // is constructed with this fragment and an integer argument.
        views!!.recruiterLayout.setOnClickListener(RecruiterClickListener(this, 0))
        views!!.recruiterLayout.setOnLongClickListener(MessageLongPressListener(this, 1))
        views!!.recruiterWorld.text = recruitment.recruiterWorld

        views!!.leaderName.text = recruitment.leaderName
        views!!.leaderLayout.setOnClickListener(LeaderClickListener(this, 0))
        views!!.leaderLayout.setOnLongClickListener(LeaderLongClickListener(this, 1))
        views!!.leaderWorld.text = recruitment.leaderWorld

        // The limit date is passed as the fourth argument's list, with null in the third position,
        // unlike the member count string above.
        views!!.recruitmentLimit.text = ResourceHelper.ResourceLookup.resolveString(context, "c153_recruit_date", null, listOf(recruitment.limitDate))

        // Codes are matched exactly against recruitment.languages. Only these four codes have
        // icons, so any other code in the list has no effect.
        setLanguageColor(views!!.langJapaneseIcon, recruitment.languages.contains("ja"))
        setLanguageColor(views!!.langEnglishIcon, recruitment.languages.contains("en"))
        setLanguageColor(views!!.langGermanIcon, recruitment.languages.contains("de"))
        setLanguageColor(views!!.langFrenchIcon, recruitment.languages.contains("fr"))

        // pageIndex is zero-based but shown one-based: index 0 of 5 pages reads "1", then SharedConstants.SLASH,
        // then "5".
        val current = pageIndex + 1
        views!!.pagingText.text = current.toString() + SharedConstants.SLASH + pageCount

        views!!.recruitButton.setOnClickListener(ButtonClickListener(this, 20))
        // recruitment.id is passed unchanged. A null callback throws here, after all the other
        // views have already been bound.
        val joined = callback!!.isJoined(recruitment.id)
        setJoined(joined)

        // The same two listener classes used for the rows are reused here with argument 1 instead
        // of 0, with previous and next taking the opposite classes.
        views!!.previousIcon.setOnClickListener(LeaderClickListener(this, 1))
        views!!.nextIcon.setOnClickListener(RecruiterClickListener(this, 1))
    }

    /**
     * Implemented by the host. In onStart only isJoined is called, and its result decides the
     * recruit button's label and whether it is enabled.
     */
    interface RecruitCallback {
        fun showRecruitment(recruitment: Recruitment?)
        fun isJoined(id: String?): Boolean
        fun join(id: String?)
        fun setLoading(loading: Boolean)
    }
}
